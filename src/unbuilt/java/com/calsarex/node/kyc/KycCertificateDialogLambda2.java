/*
 * Draws one icon with the content description "Share", tinted with AppColors.getAccentColor()
 * rather than the text color. It serves as lambda_2 of
 * ComposableSingletons$KycCertificateDialogKt.
 */
package com.calsarex.node.kyc;

import androidx.compose.foundation.layout.n_2;

import c1.i_2;

import com.calsarex.node.AppColors;

import k0.a_2;

import l0.l1_2;

import l6.g0_2;

import o0.u0_2;

import p2.h_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycCertificateDialogLambda2 extends t_2 implements p_2 {
    public static final KycCertificateDialogLambda2 INSTANCE = new KycCertificateDialogLambda2();

    KycCertificateDialogLambda2() {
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
                // The key 547118787 must equal the one given to c_2.c for lambda_2. S here and R
                // at the end run only when o_2.G() returns true, and both branches then return the
                // same way.
                o_2.S(547118787, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycCertificateDialogKt.lambda-2.<anonymous> (KycCertificateDialog.kt:139)");
            }
            u0_2.b(l1_2.a(a_2.a), "Share", n_2.n(i_2.a_5, h_2.f(18)), AppColors.getAccentColor(), composer, 432, 0);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
