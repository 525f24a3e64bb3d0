/*
 * Draws only the text "Country of Residence" in default style. It is lambda_16, with example
 * countries in lambda_17.
 */
package com.calsarex.node.kyc;

import l6.g0_2;

import o0.n2_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycScreenLambda8 extends t_2 implements p_2 {
    public static final KycScreenLambda8 INSTANCE = new KycScreenLambda8();

    KycScreenLambda8() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(l_2 composer, int changed) {
        // If changed & 11 is 2 and composer.v() holds, only B() runs. Changed 3 gives 3 and draws.
        if ((changed & 11) != 2 || !composer.v()) {
            if (o_2.G()) {
                // The key 2019797424 pairs with lambda_16's c_2.c call.
                o_2.S(2019797424, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-16.<anonymous> (KycScreen.kt:636)");
            }
            n2_2.b("Country of Residence", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
