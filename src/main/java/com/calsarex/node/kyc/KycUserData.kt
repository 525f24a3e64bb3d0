/*
 * Holds one address's KYC record as saved off-chain; the defaults describe an unverified India
 * entry with Aadhaar ID type, empty strings, zero liveness score and tier 1.
 */
package com.calsarex.node.kyc

data class KycUserData(
    val address: String,
    val isVerified: Boolean = false,
    val region: KycRegion = KycRegion.INDIA,
    val countryCode: String = "IN",
    val fullName: String = "",
    val idType: KycIdType = KycIdType.AADHAAR,
    val idNumberMasked: String = "",
    val livenessScore: Float = 0f,
    val tier: Int = 1,
    val verifiedAt: Long = 0L,
    val attestationHash: String = "",
    val documentFileName: String = "",
    val documentHash: String = "",
    val isDigiLockerDocument: Boolean = false
)
