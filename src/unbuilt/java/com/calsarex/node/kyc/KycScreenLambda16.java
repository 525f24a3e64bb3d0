/*
 * Fills the content of the receiver passed as Button with the single text "Done & Return to
 * Dashboard", colored by n1_2.b.f() and given p_2.d.b(). It is lambda_4 of
 * ComposableSingletons$KycScreenKt.
 */
package com.calsarex.node.kyc;

import a0.e0_2;

import i1.n1_2;

import i2.p_2;

import l6.g0_2;

import o0.n2_2;

import q0.l_2;
import q0.o_2;

import x6.q_2;

import y6.s_2;
import y6.t_2;

final class KycScreenLambda16 extends t_2 implements q_2 {
    public static final KycScreenLambda16 INSTANCE = new KycScreenLambda16();

    KycScreenLambda16() {
        super(3);
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((e0_2) scope, (l_2) composer, ((Number) changed).intValue());
        return g0_2.a;
    }

    public final void invoke(e0_2 Button, l_2 composer, int changed) {
        // The receiver is handed with its label to s_2.f on every call, before the skip test.
        s_2.f(Button, "$this$Button");
        // Mask 81 is compared with 16: changed 0 always draws, while changed 16 leaves the choice
        // to composer.v().
        if ((changed & 81) != 16 || !composer.v()) {
            if (o_2.G()) {
                o_2.S(521015665, changed, -1, "com.calsarex.node.kyc.ComposableSingletons$KycScreenKt.lambda-4.<anonymous> (KycScreen.kt:294)");
            }
            n2_2.b("Done & Return to Dashboard", null, n1_2.b.f(), 0L, null, p_2.d.b(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034);
            if (o_2.G()) {
                o_2.R();
                return;
            }
            return;
        }
        composer.B();
    }
}
