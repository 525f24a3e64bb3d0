/*
 * Builds the four certificate-dialog lambdas once, when the class initialises, by passing each
 * lambda's INSTANCE to c_2.c with its key and false. The results are exposed through plain
 * getters.
 */
package com.calsarex.node.kyc;

import x6.p_2;
import x6.q_2;

import y0.c_2;

public final class ComposableSingletons$KycCertificateDialogKt {
    public static final ComposableSingletons$KycCertificateDialogKt INSTANCE = new ComposableSingletons$KycCertificateDialogKt();

    /**
     * Each key equals the one its lambda passes to o_2.S, such as -1617589542 for
     * KycCertificateDialogLambda1, so change both together.
     */
    public static p_2 lambda_1 = c_2.c(-1617589542, false, KycCertificateDialogLambda1.INSTANCE);

    public static p_2 lambda_2 = c_2.c(547118787, false, KycCertificateDialogLambda2.INSTANCE);

    public static q_2 lambda_3 = c_2.c(-762960915, false, KycCertificateDialogLambda3.INSTANCE);

    public static q_2 lambda_4 = c_2.c(1882273711, false, KycCertificateDialogLambda4.INSTANCE);

    public final p_2 getLambda_1$app_directRelease() {
        return lambda_1;
    }

    public final p_2 getLambda_2$app_directRelease() {
        return lambda_2;
    }

    public final q_2 getLambda_3$app_directRelease() {
        return lambda_3;
    }

    public final q_2 getLambda_4$app_directRelease() {
        return lambda_4;
    }
}
