/*
 * Draws an icon from g_2.a with the content description "Back", tinted with
 * AppColors.getTextColor(). It is lambda_2 of ComposableSingletons$KycScreenKt.
 */
package com.calsarex.node.kyc;

import com.calsarex.node.AppColors;

import k0.a_2;

import l0.g_2;

import l6.g0_2;

import o0.u0_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycScreenLambda12 extends t_2 implements p_2 {
    public static final KycScreenLambda12 INSTANCE = new KycScreenLambda12();

    KycScreenLambda12() {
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
                o_2.S(1274769714, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-2.<anonymous> (KycScreen.kt:172)");
            }
            // Unlike the other icons here, null is passed for the modifier, with trailing ints 48
            // and 4 where the sized icons pass 432 and 0.
            u0_2.b(g_2.a(a_2.a), "Back", null, AppColors.getTextColor(), composer, 48, 4);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
