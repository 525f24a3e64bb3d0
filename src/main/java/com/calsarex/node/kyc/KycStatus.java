/*
 * Enumerates KYC verification states, each with a display label.
 */
package com.calsarex.node.kyc;

import r6.a_2;
import r6.b_2;

public enum KycStatus {
    UNVERIFIED("Unverified"),
    PENDING("Verification Pending"),
    VERIFIED("Verified"),
    REJECTED("Rejected");

    /**
     * Created once from values() at class load and shared by every getEntries call.
     */
    private static final a_2 entries = b_2.a(values());
    private final String label;


    private KycStatus(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public static a_2 getEntries() {
        return entries;
    }
}
