/*
 * Draws only the text "PAN Card" in default style. It is lambda_12 of
 * ComposableSingletons$KycScreenKt.
 */
package com.calsarex.node.kyc;

import l6.g0_2;

import o0.n2_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycScreenLambda4 extends t_2 implements p_2 {
    public static final KycScreenLambda4 INSTANCE = new KycScreenLambda4();

    KycScreenLambda4() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(l_2 composer, int changed) {
        // When changed & 11 equals 2 and composer.v() is true, only B() runs. Changed 14 gives 14
        // & 11 = 10, so it draws.
        if ((changed & 11) != 2 || !composer.v()) {
            if (o_2.G()) {
                // The key -1699351748 must match lambda_12's c_2.c call.
                o_2.S(-1699351748, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-12.<anonymous> (KycScreen.kt:538)");
            }
            n2_2.b("PAN Card", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
