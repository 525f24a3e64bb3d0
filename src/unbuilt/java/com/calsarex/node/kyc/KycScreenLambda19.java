/*
 * Fills a card with a globe emoji at size 22, an 8-unit spacer, and an inner node holding the
 * title "Global / World" and the subtitle "Passport / National ID". Like the India card, it sets
 * up an outer layout node, emits the emoji and spacer, nests an inner node for the two texts, and
 * closes both at the end. Apart from its key and strings, it matches KycScreenLambda18. It backs
 * lambda_7 of ComposableSingletons$KycScreenKt.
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

final class KycScreenLambda19 extends t_2 implements q_2 {
    public static final KycScreenLambda19 INSTANCE = new KycScreenLambda19();

    KycScreenLambda19() {
        super(3);
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((e_2) scope, (l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(e_2 Card, l_2 composer, int changed) {
        s_2.f(Card, "$this$Card");
        // changed 18 gives 18 & 81 = 16, so composer.v() decides whether only B() runs. Changed 1
        // gives 1 and draws the card.
        if ((changed & 81) != 16 || !composer.v()) {
            if (o_2.G()) {
                // The key -941290857 matches lambda_7's c_2.c call. S and R run only while o_2.G()
                // is true.
                o_2.S(-941290857, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-7.<anonymous> (KycScreen.kt:381)");
            }
            i_2.a_2 modifier = i_2.a_5;
            // h_2.f(12) padding wraps only the outer content; the spacer and the inner node use
            // the bare modifier.
            i_2 paddedModifier = k_2.i(modifier, h_2.f(12));
            c_2.a_2 alignment = c_2.a;
            c_2.c_3 verticalAlignment = alignment.f();
            composer.e(693286680);
            b_2 arrangement = b_2.a;
            d0_2 measurePolicy = a0.d0_2.a(arrangement.g(), verticalAlignment, composer, 48);
            composer.e(-1323940314);
            // key1 is taken before the node is set up and later compared with updater.g(). The
            // inner node repeats this with key2.
            int key1 = q0.i_2.a(composer, 0);
            w_2 currentCompositionLocalMap = composer.G();
            g_2.a_2 companion = g_2.l4;
            a_2 factory = companion.a();
            q_2 content = v_2.a(paddedModifier);
            if (!(composer.w() instanceof q0.e_2)) {
                q0.i_2.c();
            }
            composer.u();
            // factory reaches D only when o() returns true; otherwise I() is called.
            if (composer.o()) {
                composer.D(factory);
            } else {
                composer.I();
            }
            l_2 updater = a4_2.a(composer);
            a4_2.b(updater, measurePolicy, companion.c());
            a4_2.b(updater, currentCompositionLocalMap, companion.e());
            p_2 setCompositeKeyHash = companion.b();
            // J and S with key1 run only if updater.o() is true or s_2.b(updater.g(), key1)
            // returns false. The two a4_2.b writes above are unconditional.
            if (updater.o() || !s_2.b(updater.g(), key1)) {
                updater.J(key1);
                updater.S(key1, setCompositeKeyHash);
            }
            // The outer content is invoked first, and the emoji and spacer follow it.
            content.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
            composer.e(2058660585);
            f0_2 rowScope = f0_2.a;
            n2_2.b("🌍", null, 0L, p2.w_2.f(22), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131062);
            h0_2.a(n_2.r(modifier, h_2.f(8)), composer, 6);
            composer.e(-483455358);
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
            // The title takes p2.w_2.f(14) and p_2.d.b(). The subtitle below gets p2.w_2.f(10) and
            // the text color through n1_2.o with 0.6f.
            n2_2.b("Global / World", null, AppColors.getTextColor(), p2.w_2.f(14), null, i2.p_2.d.b(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026);
            n2_2.b("Passport / National ID", null, n1_2.o(AppColors.getTextColor(), 0.6f, 0.0f, 0.0f, 0.0f, 14, null), p2.w_2.f(10), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131058);
            // These eight closers undo the openers in reverse, inner node first, with O for each e
            // and P for each u, so both nodes' blocks end here.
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
