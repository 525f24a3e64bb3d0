/*
 * Draws one icon with the content description "Close", tinted with AppColors.getTextColor() and
 * sized from h_2.f(18). It is the body that ComposableSingletons$KycCertificateDialogKt wraps as
 * lambda_1.
 */
package com.calsarex.node.kyc;

import androidx.compose.foundation.layout.n_2;

import c1.i_2;

import com.calsarex.node.AppColors;

import k0.a_2;

import l0.s_2;

import l6.g0_2;

import o0.u0_2;

import p2.h_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycCertificateDialogLambda1 extends t_2 implements p_2 {
    public static final KycCertificateDialogLambda1 INSTANCE = new KycCertificateDialogLambda1();

    KycCertificateDialogLambda1() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(l_2 composer, int changed) {
        // The icon is drawn unless changed & 11 equals 2 and composer.v() is true, in which case
        // only composer.B() runs. For example, changed 6 gives 6 & 11 = 2, so v() decides, while
        // changed 3 gives 3 and always draws.
        if ((changed & 11) != 2 || !composer.v()) {
            if (o_2.G()) {
                o_2.S(-1617589542, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycCertificateDialogKt.lambda-1.<anonymous> (KycCertificateDialog.kt:109)");
            }
            u0_2.b(s_2.a(a_2.a), "Close", n_2.n(i_2.a_5, h_2.f(18)), AppColors.getTextColor(), composer, 432, 0);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
