/*
 * Draws the KYC screen header: an icon tinted with AppColors.getAccentColor(), an 8-unit spacer,
 * and the text "Identity Verification (KYC)" at p2.w_2.f(18) with p_2.d.b(). All three sit inside
 * one layout node whose measure policy, composition-local map and key are written before its
 * children are emitted. It backs lambda_1 of ComposableSingletons$KycScreenKt.
 */
package com.calsarex.node.kyc;

import a0.b_2;
import a0.f0_2;
import a0.h0_2;

import androidx.compose.foundation.layout.n_2;

import c1.c_2;
import c1.i_2;

import com.calsarex.node.AppColors;

import l0.y1_2;

import l6.g0_2;

import m1.d_2;

import o0.n2_2;
import o0.u0_2;

import p2.h_2;

import q0.a4_2;
import q0.e_2;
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

final class KycScreenLambda1 extends t_2 implements p_2 {
    public static final KycScreenLambda1 INSTANCE = new KycScreenLambda1();

    KycScreenLambda1() {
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
                o_2.S(-1076717135, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-1.<anonymous> (KycScreen.kt:164)");
            }
            c_2.c_3 verticalAlignment = c_2.a.f();
            composer.e(693286680);
            i_2.a_2 modifier = i_2.a_5;
            // The measure policy pairs b_2.a.g() with the vertical alignment from c_2.a.f(). The
            // e(693286680) call just before it opens the block that the last O() closes.
            d0_2 measurePolicy = a0.d0_2.a(b_2.a.g(), verticalAlignment, composer, 48);
            composer.e(-1323940314);
            int key1 = q0.i_2.a(composer, 0);
            w_2 currentCompositionLocalMap = composer.G();
            g_2.a_2 companion = g_2.l4;
            a_2 factory = companion.a();
            q_2 content = v_2.a(modifier);
            if (!(composer.w() instanceof e_2)) {
                q0.i_2.c();
            }
            composer.u();
            // factory reaches D only when o() is true; otherwise I() is called and factory goes
            // unused.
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
            // returns false. The two a4_2.b writes above run unconditionally.
            if (updater.o() || !s_2.b(updater.g(), key1)) {
                updater.J(key1);
                updater.S(key1, setCompositeKeyHash);
            }
            // content comes from v_2.a on the bare modifier and is invoked before any child, with
            // the composer wrapped by t2_2.b and t2_2.a.
            content.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
            composer.e(2058660585);
            f0_2 rowScope = f0_2.a;
            d_2 icon = y1_2.a(k0.a_2.a);
            long iconTint = AppColors.getAccentColor();
            u0_2.b(icon, null, n_2.n(modifier, h_2.f(24)), iconTint, composer, 432, 0);
            h0_2.a(n_2.r(modifier, h_2.f(8)), composer, 6);
            n2_2.b("Identity Verification (KYC)", null, AppColors.getTextColor(), p2.w_2.f(18), null, i2.p_2.d.b(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026);
            // These four calls close, in reverse order, the e(2058660585), u(), e(-1323940314) and
            // e(693286680) calls opened above, with O for each e and P for the u. Any new opener
            // above needs a matching closer here.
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
