/*
 * Fills the content of the receiver passed as OutlinedButton with an icon from y_2.a, an 8-unit
 * spacer and the text "View Compliance Certificate (Official Proof)", both tinted with
 * AppColors.getAccentColor(). The text size comes from the fractional w_2.d(12.5d), where most
 * texts use w_2.f. It backs lambda_3 of ComposableSingletons$KycScreenKt.
 */
package com.calsarex.node.kyc;

import a0.e0_2;
import a0.h0_2;

import androidx.compose.foundation.layout.n_2;

import c1.i_2;

import com.calsarex.node.AppColors;

import i2.p_2;

import k0.a_2;

import l0.y_2;

import l6.g0_2;

import o0.n2_2;
import o0.u0_2;

import p2.h_2;
import p2.w_2;

import q0.l_2;
import q0.o_2;

import x6.q_2;

import y6.s_2;
import y6.t_2;

final class KycScreenLambda15 extends t_2 implements q_2 {
    public static final KycScreenLambda15 INSTANCE = new KycScreenLambda15();

    KycScreenLambda15() {
        super(3);
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((e0_2) scope, (l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(e0_2 OutlinedButton, l_2 composer, int changed) {
        s_2.f(OutlinedButton, "$this$OutlinedButton");
        // changed 18 gives 18 & 81 = 16, so composer.v() decides whether to skip to B(). Changed
        // 17 gives 17 and always draws.
        if ((changed & 81) != 16 || !composer.v()) {
            if (o_2.G()) {
                o_2.S(-718564305, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-3.<anonymous> (KycScreen.kt:278)");
            }
            // The icon has no content description, so the text below is its only label.
            u0_2.b(y_2.a(a_2.a), null, n_2.n(i_2.a_5, h_2.f(16)), AppColors.getAccentColor(), composer, 432, 0);
            h0_2.a(n_2.r(i_2.a_5, h_2.f(8)), composer, 6);
            n2_2.b("View Compliance Certificate (Official Proof)", null, AppColors.getAccentColor(), w_2.d(12.5d), null, p_2.d.b(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
