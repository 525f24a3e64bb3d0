/*
 * Draws an example full name as default-style text and backs lambda_9 of
 * ComposableSingletons$KycScreenKt, next to the name label in lambda_8.
 */
package com.calsarex.node.kyc;

import l6.g0_2;

import o0.n2_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycScreenLambda21 extends t_2 implements p_2 {
    public static final KycScreenLambda21 INSTANCE = new KycScreenLambda21();

    KycScreenLambda21() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(l_2 composer, int changed) {
        // Drawing is skipped, with only B() run, if changed & 11 is 2 and composer.v() is true.
        // Changed 11 gives 11 and always draws.
        if ((changed & 11) != 2 || !composer.v()) {
            if (o_2.G()) {
                o_2.S(1437288369, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-9.<anonymous> (KycScreen.kt:514)");
            }
            n2_2.b("e.g. Ramesh Kumar", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
