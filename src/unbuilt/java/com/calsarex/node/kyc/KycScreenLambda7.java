/*
 * Draws an example full name as default-style text. It is lambda_15 of
 * ComposableSingletons$KycScreenKt.
 */
package com.calsarex.node.kyc;

import l6.g0_2;

import o0.n2_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycScreenLambda7 extends t_2 implements p_2 {
    public static final KycScreenLambda7 INSTANCE = new KycScreenLambda7();

    KycScreenLambda7() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(l_2 composer, int changed) {
        // changed 6 gives 6 & 11 = 2, so composer.v() decides between drawing and calling only
        // B(). Changed 1 always draws.
        if ((changed & 11) != 2 || !composer.v()) {
            if (o_2.G()) {
                // The key -1799957816 must equal lambda_15's key in c_2.c.
                o_2.S(-1799957816, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-15.<anonymous> (KycScreen.kt:626)");
            }
            n2_2.b("e.g. Johnathan Doe", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
