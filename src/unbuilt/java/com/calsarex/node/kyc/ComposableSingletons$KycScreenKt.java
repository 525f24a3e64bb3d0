/*
 * Creates all 21 KYC-screen lambdas once, during class initialisation, by handing each lambda
 * class's INSTANCE to c_2.c with its key and false, and stores the results in static fields.
 * lambda_3 through lambda_7 are q_2 values for bodies that take a receiver scope; the rest are
 * p_2. Field numbers follow the keys' labels, not the class names, so each class has to be found
 * through its key.
 */
package com.calsarex.node.kyc;

import x6.p_2;
import x6.q_2;

import y0.c_2;

public final class ComposableSingletons$KycScreenKt {
    /**
     * INSTANCE exists only for calling the getters, since the fields themselves are static.
     */
    public static final ComposableSingletons$KycScreenKt INSTANCE = new ComposableSingletons$KycScreenKt();

    /**
     * Each key here must equal the key the class passes to o_2.S, such as -1076717135 for
     * KycScreenLambda1, so keep both in step when either changes.
     */
    public static p_2 lambda_1 = c_2.c(-1076717135, false, KycScreenLambda1.INSTANCE);

    /**
     * lambda_2 comes from KycScreenLambda12, not KycScreenLambda2, because class numbers and field
     * numbers run in different orders.
     */
    public static p_2 lambda_2 = c_2.c(1274769714, false, KycScreenLambda12.INSTANCE);

    /**
     * lambda_3 to lambda_7 use KycScreenLambda15 to KycScreenLambda19, the three-argument bodies
     * whose first parameter is the button or card receiver.
     */
    public static q_2 lambda_3 = c_2.c(-718564305, false, KycScreenLambda15.INSTANCE);

    public static q_2 lambda_4 = c_2.c(521015665, false, KycScreenLambda16.INSTANCE);

    public static q_2 lambda_5 = c_2.c(667173650, false, KycScreenLambda17.INSTANCE);

    public static q_2 lambda_6 = c_2.c(323009198, false, KycScreenLambda18.INSTANCE);

    public static q_2 lambda_7 = c_2.c(-941290857, false, KycScreenLambda19.INSTANCE);

    /**
     * From lambda_8 on, the classes run in the order 20, 21, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13,
     * 14.
     */
    public static p_2 lambda_8 = c_2.c(374099760, false, KycScreenLambda20.INSTANCE);

    public static p_2 lambda_9 = c_2.c(1437288369, false, KycScreenLambda21.INSTANCE);

    public static p_2 lambda_10 = c_2.c(265458515, false, KycScreenLambda2.INSTANCE);

    public static p_2 lambda_11 = c_2.c(-1766523915, false, KycScreenLambda3.INSTANCE);

    public static p_2 lambda_12 = c_2.c(-1699351748, false, KycScreenLambda4.INSTANCE);

    public static p_2 lambda_13 = c_2.c(-224347298, false, KycScreenLambda5.INSTANCE);

    public static p_2 lambda_14 = c_2.c(-1532908025, false, KycScreenLambda6.INSTANCE);

    public static p_2 lambda_15 = c_2.c(-1799957816, false, KycScreenLambda7.INSTANCE);

    public static p_2 lambda_16 = c_2.c(2019797424, false, KycScreenLambda8.INSTANCE);

    public static p_2 lambda_17 = c_2.c(-1211981263, false, KycScreenLambda9.INSTANCE);

    public static p_2 lambda_18 = c_2.c(35692266, false, KycScreenLambda10.INSTANCE);

    public static p_2 lambda_19 = c_2.c(1392305427, false, KycScreenLambda11.INSTANCE);

    public static p_2 lambda_20 = c_2.c(1351350066, false, KycScreenLambda13.INSTANCE);

    public static p_2 lambda_21 = c_2.c(-1627028848, false, KycScreenLambda14.INSTANCE);

    /**
     * Getters are ordered by name as text, so getLambda_10 through getLambda_19 come between
     * getLambda_1 and getLambda_2. Each one only returns its field.
     */
    public final p_2 getLambda_1$app_directRelease() {
        return lambda_1;
    }

    public final p_2 getLambda_10$app_directRelease() {
        return lambda_10;
    }

    public final p_2 getLambda_11$app_directRelease() {
        return lambda_11;
    }

    public final p_2 getLambda_12$app_directRelease() {
        return lambda_12;
    }

    public final p_2 getLambda_13$app_directRelease() {
        return lambda_13;
    }

    public final p_2 getLambda_14$app_directRelease() {
        return lambda_14;
    }

    public final p_2 getLambda_15$app_directRelease() {
        return lambda_15;
    }

    public final p_2 getLambda_16$app_directRelease() {
        return lambda_16;
    }

    public final p_2 getLambda_17$app_directRelease() {
        return lambda_17;
    }

    public final p_2 getLambda_18$app_directRelease() {
        return lambda_18;
    }

    public final p_2 getLambda_19$app_directRelease() {
        return lambda_19;
    }

    public final p_2 getLambda_2$app_directRelease() {
        return lambda_2;
    }

    public final p_2 getLambda_20$app_directRelease() {
        return lambda_20;
    }

    public final p_2 getLambda_21$app_directRelease() {
        return lambda_21;
    }

    public final q_2 getLambda_3$app_directRelease() {
        return lambda_3;
    }

    public final q_2 getLambda_4$app_directRelease() {
        return lambda_4;
    }

    public final q_2 getLambda_5$app_directRelease() {
        return lambda_5;
    }

    public final q_2 getLambda_6$app_directRelease() {
        return lambda_6;
    }

    public final q_2 getLambda_7$app_directRelease() {
        return lambda_7;
    }

    public final p_2 getLambda_8$app_directRelease() {
        return lambda_8;
    }

    public final p_2 getLambda_9$app_directRelease() {
        return lambda_9;
    }
}
