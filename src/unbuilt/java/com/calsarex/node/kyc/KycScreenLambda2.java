/*
 * Draws only the text "Aadhaar Card (UIDAI)" in default style. It is lambda_10 of
 * ComposableSingletons$KycScreenKt.
 */
package com.calsarex.node.kyc;

import l6.g0_2;

import o0.n2_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycScreenLambda2 extends t_2 implements p_2 {
    public static final KycScreenLambda2 INSTANCE = new KycScreenLambda2();

    KycScreenLambda2() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(l_2 composer, int changed) {
        // When changed & 11 is 2 and composer.v() holds, only B() runs. For example, changed 6
        // gives 6 & 11 = 2, while changed 9 gives 9 and draws.
        if ((changed & 11) != 2 || !composer.v()) {
            if (o_2.G()) {
                o_2.S(265458515, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-10.<anonymous> (KycScreen.kt:530)");
            }
            n2_2.b("Aadhaar Card (UIDAI)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
