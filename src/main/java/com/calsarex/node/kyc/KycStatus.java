/*
 * Enumerates KYC verification states, each with a display label.
 */
package com.calsarex.node.kyc;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum KycStatus {
    UNVERIFIED("Unverified"),
    PENDING("Verification Pending"),
    VERIFIED("Verified"),
    REJECTED("Rejected");

    /**
     * Created once from values() at class load and shared by every getEntries call.
     */
    private static final EnumEntries<KycStatus> entries = EnumEntriesKt.enumEntries(values());
    private final String label;


    private KycStatus(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public static EnumEntries<KycStatus> getEntries() {
        return entries;
    }
}
