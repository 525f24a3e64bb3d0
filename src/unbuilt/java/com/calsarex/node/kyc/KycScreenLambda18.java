/*
 * Fills a card with an outer layout node holding a flag emoji at size 22, an 8-unit spacer, and an
 * inner node with two texts: "India" and a subtitle listing the accepted documents. The subtitle
 * is size 10, in the text color passed through n1_2.o with 0.6f. Both nodes are set up in the same
 * order: open, read key, create or update, write, emit, close. The inner node is nested inside the
 * outer one's content. It backs lambda_6 and differs from KycScreenLambda19 only in its key and
 * strings.
 */
package com.calsarex.node.kyc;

import a0.b_2;
import a0.d_2;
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

import l6.g0_2;

import o0.n2_2;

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

final class KycScreenLambda18 extends t_2 implements q_2 {
    public static final KycScreenLambda18 INSTANCE = new KycScreenLambda18();

    KycScreenLambda18() {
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
                o_2.S(323009198, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-6.<anonymous> (KycScreen.kt:355)");
            }
            i_2.a_2 modifier = i_2.a_5;
            // Padding 12 goes only to the outer node through content. The spacer and inner node
            // start from the bare modifier.
            i_2 paddedModifier = k_2.i(modifier, h_2.f(12));
            c_2.a_2 alignment = c_2.a;
            c_2.c_3 verticalAlignment = alignment.f();
            composer.e(693286680);
            b_2 arrangement = b_2.a;
            d0_2 measurePolicy = a0.d0_2.a(arrangement.g(), verticalAlignment, composer, 48);
            composer.e(-1323940314);
            // key1 is read before the outer node is set up and is later checked against
            // updater.g(). key2 plays the same part for the inner node.
            int key1 = q0.i_2.a(composer, 0);
            w_2 currentCompositionLocalMap = composer.G();
            g_2.a_2 companion = g_2.l4;
            a_2 factory = companion.a();
            q_2 content = v_2.a(paddedModifier);
            if (!(composer.w() instanceof q0.e_2)) {
                q0.i_2.c();
            }
            composer.u();
            // D gets factory only when o() is true; otherwise I() is called instead.
            if (composer.o()) {
                composer.D(factory);
            } else {
                composer.I();
            }
            l_2 updater = a4_2.a(composer);
            a4_2.b(updater, measurePolicy, companion.c());
            a4_2.b(updater, currentCompositionLocalMap, companion.e());
            p_2 setCompositeKeyHash = companion.b();
            // J and S with key1 run only when updater.o() is true or s_2.b(updater.g(), key1) is
            // false.
            if (updater.o() || !s_2.b(updater.g(), key1)) {
                updater.J(key1);
                updater.S(key1, setCompositeKeyHash);
            }
            content.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
            composer.e(2058660585);
            f0_2 rowScope = f0_2.a;
            // The emoji is drawn as text with the default color 0L and p2.w_2.f(22), so only its
            // size is set.
            n2_2.b("🇮🇳", null, 0L, p2.w_2.f(22), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131062);
            h0_2.a(n_2.r(modifier, h_2.f(8)), composer, 6);
            composer.e(-483455358);
            // The inner measure policy uses d_2 with arrangement.h() and alignment.h(). Its block
            // is opened with e(-483455358) while the outer blocks stay open.
            d0_2 measurePolicy2 = d_2.a(arrangement.h(), alignment.h(), composer, 0);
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
            n2_2.b("India", null, AppColors.getTextColor(), p2.w_2.f(14), null, i2.p_2.d.b(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026);
            // The subtitle color is derived from AppColors.getTextColor() through n1_2.o with
            // 0.6f, compared with 0.65f for the paragraph in KycScreenLambda17.
            n2_2.b("DigiLocker / Aadhaar / PAN", null, n1_2.o(AppColors.getTextColor(), 0.6f, 0.0f, 0.0f, 0.0f, 14, null), p2.w_2.f(10), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131058);
            // Eight closers mirror the openers in reverse. First come the inner e(2058660585),
            // u(), e(-1323940314) and e(-483455358), then the same outer three plus e(693286680).
            // O matches each e and P each u.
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
