/*
 * Lists the identity document kinds accepted for KYC, each carrying a fixed display name.
 */
package com.calsarex.node.kyc;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum KycIdType {
    AADHAAR("Aadhaar Card"),
    PAN("PAN Card"),
    PASSPORT("Passport"),
    DRIVING_LICENSE("Driving License"),
    NATIONAL_ID("National Identity Card");

    /**
     * Built once from values() when the enum loads, and getEntries returns this same instance on
     * every call.
     */
    private static final EnumEntries<KycIdType> entries = EnumEntriesKt.enumEntries(values());
    private final String displayName;


    private KycIdType(String label) {
        this.displayName = label;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public static EnumEntries<KycIdType> getEntries() {
        return entries;
    }
}
