/*
 * Draws only the text "National ID" in default style and backs lambda_19 of
 * ComposableSingletons$KycScreenKt.
 */
package com.calsarex.node.kyc;

import l6.g0_2;

import o0.n2_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycScreenLambda11 extends t_2 implements p_2 {
    public static final KycScreenLambda11 INSTANCE = new KycScreenLambda11();

    KycScreenLambda11() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(l_2 composer, int changed) {
        // changed 10 gives 10 & 11 = 10, not 2, so the text draws without consulting composer.v().
        if ((changed & 11) != 2 || !composer.v()) {
            if (o_2.G()) {
                // The key 1392305427 and the "lambda-19" in the label match the c_2.c call for
                // lambda_19; keep them aligned if the lambda is renumbered.
                o_2.S(1392305427, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-19.<anonymous> (KycScreen.kt:656)");
            }
            n2_2.b("National ID", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
