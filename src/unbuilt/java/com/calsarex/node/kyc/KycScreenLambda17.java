/*
 * Fills a card with a padded outer layout node holding an accent-tinted icon, a 10-unit spacer,
 * and an inner node with the title "100% Privacy & Off-Chain Storage" and a longer explanatory
 * paragraph. Both nodes are set up the same way: open blocks with e(...), read a key, create or
 * update the node, write its measure policy and local map, emit its content, then close the blocks
 * in reverse. The inner node is opened while the outer one is still open, so all eight closing
 * calls come at the end. It backs lambda_5 of ComposableSingletons$KycScreenKt.
 */
package com.calsarex.node.kyc;

import a0.b_2;
import a0.e_2;
import a0.f0_2;
import a0.f_2;
import a0.h0_2;

import androidx.compose.foundation.layout.k_2;
import androidx.compose.foundation.layout.n_2;

import c1.c_2;
import c1.i_2;

import com.calsarex.node.AppColors;

import i1.n1_2;

import l0.s0_2;

import l6.g0_2;

import m1.d_2;

import o0.n2_2;
import o0.u0_2;

import p2.h_2;

import q0.a4_2;
import q0.l_2;
import q0.o_2;
import q0.t2_2;
import q0.w_2;

import v1.d0_2;
import v1.v_2;

import x1.g_2;

import x6.a_2;
import x6.p_2;
import x6.q_2;

import y6.s_2;
import y6.t_2;

final class KycScreenLambda17 extends t_2 implements q_2 {
    public static final KycScreenLambda17 INSTANCE = new KycScreenLambda17();

    KycScreenLambda17() {
        super(3);
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((e_2) scope, (l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(e_2 Card, l_2 composer, int changed) {
        s_2.f(Card, "$this$Card");
        if ((changed & 81) != 16 || !composer.v()) {
            if (o_2.G()) {
                o_2.S(667173650, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-5.<anonymous> (KycScreen.kt:317)");
            }
            i_2.a_2 modifier = i_2.a_5;
            // Padding of 14 applies only to the outer node, through content below. The icon,
            // spacer and inner node are built from the bare modifier.
            i_2 paddedModifier = k_2.i(modifier, h_2.f(14));
            c_2.a_2 alignment = c_2.a;
            // alignment.i() sets the outer node's vertical alignment, whereas the India and Global
            // cards use alignment.f().
            c_2.c_3 verticalAlignment = alignment.i();
            composer.e(693286680);
            b_2 arrangement = b_2.a;
            d0_2 measurePolicy = a0.d0_2.a(arrangement.g(), verticalAlignment, composer, 48);
            composer.e(-1323940314);
            // key1 is read before the outer node is set up and is checked against updater.g()
            // below. The inner node reads its own key2 the same way.
            int key1 = q0.i_2.a(composer, 0);
            w_2 currentCompositionLocalMap = composer.G();
            g_2.a_2 companion = g_2.l4;
            a_2 factory = companion.a();
            q_2 content = v_2.a(paddedModifier);
            if (!(composer.w() instanceof q0.e_2)) {
                q0.i_2.c();
            }
            composer.u();
            // factory is used through D only when o() is true; otherwise I() runs.
            if (composer.o()) {
                composer.D(factory);
            } else {
                composer.I();
            }
            l_2 updater = a4_2.a(composer);
            a4_2.b(updater, measurePolicy, companion.c());
            a4_2.b(updater, currentCompositionLocalMap, companion.e());
            p_2 setCompositeKeyHash = companion.b();
            // J and S run with key1 only when updater.o() is true or s_2.b(updater.g(), key1)
            // returns false. The two a4_2.b writes above run every time.
            if (updater.o() || !s_2.b(updater.g(), key1)) {
                updater.J(key1);
                updater.S(key1, setCompositeKeyHash);
            }
            content.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
            composer.e(2058660585);
            f0_2 rowScope = f0_2.a;
            d_2 icon = s0_2.a(k0.a_2.a);
            long iconTint = AppColors.getAccentColor();
            u0_2.b(icon, null, n_2.n(modifier, h_2.f(22)), iconTint, composer, 432, 0);
            h0_2.a(n_2.r(modifier, h_2.f(10)), composer, 6);
            composer.e(-483455358);
            // The inner measure policy comes from a0.d_2 with arrangement.h() and alignment.h(),
            // not from a0.d0_2 as the outer one does.
            d0_2 measurePolicy2 = a0.d_2.a(arrangement.h(), alignment.h(), composer, 0);
            composer.e(-1323940314);
            int key2 = q0.i_2.a(composer, 0);
            w_2 currentCompositionLocalMap2 = composer.G();
            a_2 factory2 = companion.a();
            q_2 content2 = v_2.a(modifier);
            if (!(composer.w() instanceof q0.e_2)) {
                q0.i_2.c();
            }
            composer.u();
            if (composer.o()) {
                composer.D(factory2);
            } else {
                composer.I();
            }
            l_2 updater2 = a4_2.a(composer);
            a4_2.b(updater2, measurePolicy2, companion.c());
            a4_2.b(updater2, currentCompositionLocalMap2, companion.e());
            p_2 setCompositeKeyHash2 = companion.b();
            if (updater2.o() || !s_2.b(updater2.g(), key2)) {
                updater2.J(key2);
                updater2.S(key2, setCompositeKeyHash2);
            }
            content2.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
            composer.e(2058660585);
            f_2 columnScope = f_2.a;
            n2_2.b("100% Privacy & Off-Chain Storage", null, AppColors.getTextColor(), p2.w_2.f(13), null, i2.p_2.d.b(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026);
            // A 2-unit gap from n_2.i separates the title and the paragraph, whereas the gap after
            // the icon uses n_2.r.
            h0_2.a(n_2.i(modifier, h_2.f(2)), composer, 6);
            // The paragraph color is AppColors.getTextColor() passed through n1_2.o with 0.65f.
            // Besides the w_2.d(11.5d) size, p2.w_2.f(16) fills a later argument slot that the
            // title leaves at 0L.
            n2_2.b("Compliant with India DPDP Act 2023 & GDPR. Your name and document numbers are encrypted with Android KeyStore hardware keys on your phone. ZERO personal details are stored on the public blockchain.", null, n1_2.o(AppColors.getTextColor(), 0.65f, 0.0f, 0.0f, 0.0f, 14, null), p2.w_2.d(11.5d), null, null, null, 0L, null, null, p2.w_2.f(16), 0, false, 0, 0, null, null, composer, 3078, 6, 130034);
            // These eight calls close the blocks innermost first: the inner e(2058660585), u(),
            // e(-1323940314) and e(-483455358), then the outer e(2058660585), u(), e(-1323940314)
            // and e(693286680). O pairs with each e and P with each u.
            composer.O();
            composer.P();
            composer.O();
            composer.O();
            composer.O();
            composer.P();
            composer.O();
            composer.O();
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
