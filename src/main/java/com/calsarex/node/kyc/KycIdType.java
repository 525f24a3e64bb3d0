/*
 * Lists the identity document kinds accepted for KYC, each carrying a fixed display name.
 */
package com.calsarex.node.kyc;

import r6.a_2;
import r6.b_2;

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
    private static final a_2 entries = b_2.a(values());
    private final String displayName;


    private KycIdType(String label) {
        this.displayName = label;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public static a_2 getEntries() {
        return entries;
    }
}
