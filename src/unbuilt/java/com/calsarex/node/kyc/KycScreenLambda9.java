/*
 * Draws a default-style line of example country names. It is lambda_17 of
 * ComposableSingletons$KycScreenKt.
 */
package com.calsarex.node.kyc;

import l6.g0_2;

import o0.n2_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycScreenLambda9 extends t_2 implements p_2 {
    public static final KycScreenLambda9 INSTANCE = new KycScreenLambda9();

    KycScreenLambda9() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(l_2 composer, int changed) {
        // changed 2 gives 2 & 11 = 2, so composer.v() decides whether only B() runs. Changed 10
        // gives 10 and draws.
        if ((changed & 11) != 2 || !composer.v()) {
            if (o_2.G()) {
                // The key -1211981263 must equal the one lambda_17 passes to c_2.c. S and R run
                // only under o_2.G().
                o_2.S(-1211981263, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-17.<anonymous> (KycScreen.kt:637)");
            }
            n2_2.b("e.g. United Kingdom, Singapore, UAE", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
