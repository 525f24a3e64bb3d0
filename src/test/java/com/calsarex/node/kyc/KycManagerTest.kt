/*
 * Checks ID masking and country normalisation. Masking drops spaces and dashes and shows the last
 * four characters after two "XXXX" groups, while the short input "1-2" comes back as "12" with
 * nothing masked. Country input is trimmed and upper-cased, country names are mapped to codes, and
 * an unknown name falls back to US.
 */
package com.calsarex.node.kyc

import org.junit.Assert.assertEquals
import org.junit.Test

class KycManagerTest {
    @Test
    fun masksIdsAndNormalisesCountries() {
        assertEquals("XXXX-XXXX-9012", KycManager.maskIdNumber("1234 5678 9012"))
        assertEquals("XXXX-XXXX-234F", KycManager.maskIdNumber("ABCDE1234F"))
        assertEquals("12", KycManager.maskIdNumber("1-2"))
        assertEquals("DE", KycManager.normalizeIsoCountryCode(" de "))
        assertEquals("GB", KycManager.normalizeIsoCountryCode("Great Britain"))
        assertEquals("AE", KycManager.normalizeIsoCountryCode("Dubai, UAE"))
        assertEquals("US", KycManager.normalizeIsoCountryCode("Narnia"))
    }
}
