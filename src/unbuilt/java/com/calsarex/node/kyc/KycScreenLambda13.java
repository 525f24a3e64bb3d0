/*
 * Draws only the text "Driver's License" in default style. It is lambda_20 of
 * ComposableSingletons$KycScreenKt, numbered after the "Passport" and "National ID" lambdas.
 */
package com.calsarex.node.kyc;

import l6.g0_2;

import o0.n2_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycScreenLambda13 extends t_2 implements p_2 {
    public static final KycScreenLambda13 INSTANCE = new KycScreenLambda13();

    KycScreenLambda13() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(l_2 composer, int changed) {
        // Only composer.B() runs when changed & 11 equals 2 and composer.v() is true. Changed 2 is
        // such a case; changed 0 is not.
        if ((changed & 11) != 2 || !composer.v()) {
            if (o_2.G()) {
                o_2.S(1351350066, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-20.<anonymous> (KycScreen.kt:661)");
            }
            n2_2.b("Driver's License", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
