/*
 * Draws an example document-number string as default-style text. It is lambda_21, the last field
 * of ComposableSingletons$KycScreenKt.
 */
package com.calsarex.node.kyc;

import l6.g0_2;

import o0.n2_2;

import q0.l_2;
import q0.o_2;

import x6.p_2;

import y6.t_2;

final class KycScreenLambda14 extends t_2 implements p_2 {
    public static final KycScreenLambda14 INSTANCE = new KycScreenLambda14();

    KycScreenLambda14() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(l_2 composer, int changed) {
        // changed 3 gives 3 & 11 = 3, so the text always draws.
        if ((changed & 11) != 2 || !composer.v()) {
            if (o_2.G()) {
                // The key -1627028848 pairs with lambda_21's c_2.c call. S and the closing R both
                // run only while o_2.G() returns true.
                o_2.S(-1627028848, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-21.<anonymous> (KycScreen.kt:669)");
            }
            n2_2.b("e.g. P12345678", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
