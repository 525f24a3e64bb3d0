/*
 * Fills the content of the receiver passed as Button with an icon, a 6-unit spacer and the text
 * "Share Certificate". Unlike the "Copy Proof" content, icon and text both take their color from
 * n1_2.b.f(), and the text also gets p_2.d.b(). It backs lambda_4 of
 * ComposableSingletons$KycCertificateDialogKt.
 */
package com.calsarex.node.kyc;

import a0.e0_2;
import a0.h0_2;

import androidx.compose.foundation.layout.n_2;

import c1.i_2;

import i1.n1_2;

import i2.p_2;

import k0.a_2;

import l0.l1_2;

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

final class KycCertificateDialogLambda4 extends t_2 implements q_2 {
    public static final KycCertificateDialogLambda4 INSTANCE = new KycCertificateDialogLambda4();

    KycCertificateDialogLambda4() {
        super(3);
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((e0_2) scope, (l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(e0_2 Button, l_2 composer, int changed) {
        // The receiver and its label go to s_2.f before the skip test, so this call runs on every
        // invocation, skipped or not.
        s_2.f(Button, "$this$Button");
        if ((changed & 81) != 16 || !composer.v()) {
            if (o_2.G()) {
                o_2.S(1882273711, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycCertificateDialogKt.lambda-4.<anonymous> (KycCertificateDialog.kt:333)");
            }
            u0_2.b(l1_2.a(a_2.a), null, n_2.n(i_2.a_5, h_2.f(14)), n1_2.b.f(), composer, 3504, 0);
            h0_2.a(n_2.r(i_2.a_5, h_2.f(6)), composer, 6);
            // The text reads n1_2.b.f() again rather than an AppColors value so it matches the
            // icon above. Changing only the icon's color call would split the two.
            long contentColor = n1_2.b.f();
            n2_2.b("Share Certificate", null, contentColor, w_2.f(12), null, p_2.d.b(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
