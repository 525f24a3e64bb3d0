/*
 * Draws the same unlabelled q_2.a icon at h_2.f(14) as KycScreenLambda3, with color 0L. Only the
 * key differs, and it backs lambda_13.
 */
package com.calsarex.node.kyc;

import androidx.compose.foundation.layout.n_2;

import c1.i_2;

import k0.a_2;

import l0.q_2;

import l6.g0_2;

import o0.u0_2;

import p2.h_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycScreenLambda5 extends t_2 implements p_2 {
    public static final KycScreenLambda5 INSTANCE = new KycScreenLambda5();

    KycScreenLambda5() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(l_2 composer, int changed) {
        // changed 3 gives 3 & 11 = 3, so it draws.
        if ((changed & 11) != 2 || !composer.v()) {
            if (o_2.G()) {
                // The key -224347298 is what separates this lambda from KycScreenLambda3, and it
                // must equal the one in lambda_13's c_2.c call.
                o_2.S(-224347298, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-13.<anonymous> (KycScreen.kt:540)");
            }
            u0_2.b(q_2.a(a_2.a), null, n_2.n(i_2.a_5, h_2.f(14)), 0L, composer, 432, 8);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
