/*
 * Draws only the text "Passport", with every style argument left at null, 0L, 0 or false. It is
 * lambda_18 of ComposableSingletons$KycScreenKt, a number that differs from this class's.
 */
package com.calsarex.node.kyc;

import l6.g0_2;

import o0.n2_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycScreenLambda10 extends t_2 implements p_2 {
    public static final KycScreenLambda10 INSTANCE = new KycScreenLambda10();

    KycScreenLambda10() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(l_2 composer, int changed) {
        // Drawing is skipped, with only composer.B() run, when changed & 11 is 2 and composer.v()
        // holds. For example, changed 7 gives 7 & 11 = 3, so it always draws.
        if ((changed & 11) != 2 || !composer.v()) {
            if (o_2.G()) {
                o_2.S(35692266, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-18.<anonymous> (KycScreen.kt:651)");
            }
            n2_2.b("Passport", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
