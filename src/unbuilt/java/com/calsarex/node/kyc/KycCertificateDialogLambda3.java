/*
 * Fills the content of the receiver passed as OutlinedButton with an icon that has no label, a
 * 6-unit spacer from h_2.f(6) and the text "Copy Proof", all tinted with AppColors.getTextColor().
 * It backs lambda_3 of ComposableSingletons$KycCertificateDialogKt.
 */
package com.calsarex.node.kyc;

import a0.e0_2;
import a0.h0_2;

import androidx.compose.foundation.layout.n_2;

import c1.i_2;

import com.calsarex.node.AppColors;

import k0.a_2;

import l0.u_2;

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

final class KycCertificateDialogLambda3 extends t_2 implements q_2 {
    public static final KycCertificateDialogLambda3 INSTANCE = new KycCertificateDialogLambda3();

    KycCertificateDialogLambda3() {
        // The 3 matches the three arguments of the bridge invoke, one more than the icon-only
        // lambdas, because a receiver scope comes first.
        super(3);
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((e0_2) scope, (l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(e0_2 OutlinedButton, l_2 composer, int changed) {
        s_2.f(OutlinedButton, "$this$OutlinedButton");
        // Mask 81 is compared with 16. For example, changed 18 gives 18 & 81 = 16, so composer.v()
        // decides whether only B() runs, while changed 0 gives 0 and always draws.
        if ((changed & 81) != 16 || !composer.v()) {
            if (o_2.G()) {
                o_2.S(-762960915, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycCertificateDialogKt.lambda-3.<anonymous> (KycCertificateDialog.kt:320)");
            }
            // The icon passes null where the sibling lambdas pass "Close" or "Share", so the "Copy
            // Proof" text after it is its only label.
            u0_2.b(u_2.a(a_2.a), null, n_2.n(i_2.a_5, h_2.f(14)), AppColors.getTextColor(), composer, 432, 0);
            h0_2.a(n_2.r(i_2.a_5, h_2.f(6)), composer, 6);
            n2_2.b("Copy Proof", null, AppColors.getTextColor(), w_2.f(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131058);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
