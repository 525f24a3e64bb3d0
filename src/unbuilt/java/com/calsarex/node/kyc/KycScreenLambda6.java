/*
 * Draws only the text "Full Legal Name (as on Passport/ID)" in default style. It is lambda_14, and
 * lambda_15 holds its example-name text.
 */
package com.calsarex.node.kyc;

import l6.g0_2;

import o0.n2_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycScreenLambda6 extends t_2 implements p_2 {
    public static final KycScreenLambda6 INSTANCE = new KycScreenLambda6();

    KycScreenLambda6() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(l_2 composer, int changed) {
        // Only composer.B() runs when changed & 11 is 2 and composer.v() is true; changed 0 always
        // draws.
        if ((changed & 11) != 2 || !composer.v()) {
            if (o_2.G()) {
                // The key -1532908025 pairs with lambda_14's c_2.c call.
                o_2.S(-1532908025, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-14.<anonymous> (KycScreen.kt:625)");
            }
            n2_2.b("Full Legal Name (as on Passport/ID)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
