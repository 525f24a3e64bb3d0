/*
 * Defines the regions a KYC check can target, pairing each label with a country code and a flag
 * symbol for display.
 */
package com.calsarex.node.kyc;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum KycRegion {
    INDIA("India (DigiLocker)", "IN", "🇮🇳"),
    /**
     * GLOBAL carries the code "US", so getCountryCode alone does not mark a region as
     * international.
     */
    GLOBAL("Global / International", "US", "🌍");

    private static final EnumEntries<KycRegion> entries = EnumEntriesKt.enumEntries(values());
    private final String countryCode;
    private final String displayName;
    private final String flag;

    /**
     * Arguments arrive as label, code, flag, so new constants must keep that order.
     */
    private KycRegion(String label, String code, String flag) {
        this.displayName = label;
        this.countryCode = code;
        this.flag = flag;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getFlag() {
        return this.flag;
    }

    public static EnumEntries<KycRegion> getEntries() {
        return entries;
    }
}
