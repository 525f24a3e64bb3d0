/*
 * Draws only the text "Full Legal Name (as on ID)" in default style. It is lambda_8, and its
 * example-name counterpart is lambda_9 from KycScreenLambda21.
 */
package com.calsarex.node.kyc;

import l6.g0_2;

import o0.n2_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycScreenLambda20 extends t_2 implements p_2 {
    public static final KycScreenLambda20 INSTANCE = new KycScreenLambda20();

    KycScreenLambda20() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(l_2 composer, int changed) {
        // changed 2 gives 2 & 11 = 2, so it leaves drawing to composer.v().
        if ((changed & 11) != 2 || !composer.v()) {
            if (o_2.G()) {
                // The key 374099760 equals the one lambda_8 passes to c_2.c. S and R run only
                // under o_2.G().
                o_2.S(374099760, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-8.<anonymous> (KycScreen.kt:513)");
            }
            n2_2.b("Full Legal Name (as on ID)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
