/*
 * Draws an icon from q_2.a at h_2.f(14) with no content description, color 0L and trailing ints
 * 432 and 8. It is lambda_11 and matches KycScreenLambda5 except for its key.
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

final class KycScreenLambda3 extends t_2 implements p_2 {
    public static final KycScreenLambda3 INSTANCE = new KycScreenLambda3();

    KycScreenLambda3() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(l_2 composer, int changed) {
        if ((changed & 11) != 2 || !composer.v()) {
            if (o_2.G()) {
                o_2.S(-1766523915, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-11.<anonymous> (KycScreen.kt:532)");
            }
            // 0L is passed where the other icons here pass an AppColors value, so this call
            // chooses no tint of its own.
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
