/*
 * Submits a lightweight KYC record for an address. It reads the India or the global form fields
 * according to the selected region and commits the raw ID number to the address with SHA-256. It
 * then hashes an attestation over the address, country code, commitment, a timestamp and an
 * optional document hash. A KycUserData is saved off-chain and the success state is set only when
 * on-chain registration returns true.
 */
package com.calsarex.node.kyc

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import java.security.MessageDigest

suspend fun submitLightweightKyc(
    address: String,
    context: Context,
    selectedRegion: MutableState<KycRegion>,
    globalCountry: MutableState<String>,
    indiaFullName: MutableState<String>,
    globalFullName: MutableState<String>,
    indiaIdType: MutableState<KycIdType>,
    globalIdType: MutableState<KycIdType>,
    indiaIdNumber: MutableState<String>,
    globalIdNumber: MutableState<String>,
    uploadedDocHash: MutableState<String>,
    isSubmitting: MutableState<Boolean>,
    uploadedDocName: MutableState<String>,
    isDigiLockerDocUploaded: MutableState<Boolean>,
    verificationSuccess: MutableState<Boolean>,
    successReceipt: MutableState<String>,
) {
    // India always uses "IN"; other regions pass the country field through
    // normalizeIsoCountryCode, and these four lines share one region check so all fields come from
    // the same form.
    val isoCode = if (selectedRegion.value == KycRegion.INDIA) "IN" else KycManager.normalizeIsoCountryCode(globalCountry.value)
    val name = if (selectedRegion.value == KycRegion.INDIA) indiaFullName.value else globalFullName.value
    val idType = if (selectedRegion.value == KycRegion.INDIA) indiaIdType.value else globalIdType.value
    val rawIdNumber = if (selectedRegion.value == KycRegion.INDIA) indiaIdNumber.value else globalIdNumber.value
    // Only this masked value is stored; rawIdNumber is used solely inside the commitment hash.
    val masked = KycManager.maskIdNumber(rawIdNumber)
    // One timestamp feeds both the hashed message and verifiedAt, so the saved record matches what
    // was attested.
    val timestamp = System.currentTimeMillis()
    
    // SHA-256 commitment binding the ID number to the address
    val idHashBytes = MessageDigest.getInstance("SHA-256").digest("${address.lowercase()}:${rawIdNumber.trim()}".toByteArray(Charsets.UTF_8))
    // Each byte becomes two lowercase hex digits, giving a 64-character commitment with no prefix.
    val idCommit = idHashBytes.joinToString("") { "%02x".format(it) }
    
    // Create verifiable Proof-of-Personhood Attestation
    val docBinding = if (uploadedDocHash.value.isNotBlank()) ":${uploadedDocHash.value}" else ""
    // A blank document hash makes the message end at the fixed tag; otherwise ":<hash>" is
    // appended. The address is lowercased here as in the commitment.
    val packedMessage = "${address.lowercase()}:${isoCode}:${idCommit}:${timestamp}:dhuri_pop_kyc_vault$docBinding"
    // Same hex encoding plus "0x", so the result is 66 characters and serves as both the on-chain
    // value and the receipt.
    val attestationHash = MessageDigest.getInstance("SHA-256")
        .digest(packedMessage.toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }.let { "0x$it" }
        
    // Register the attestation on-chain
    val registered = KycManager.registerKycOnChain(context, address, isoCode, attestationHash)
    // On false, nothing is saved and the success state stays unchanged.
    if (registered) {
        // Liveness score 1.0 and tier 1 are fixed values on this path.
        val newUser = KycUserData(
            address = address,
            isVerified = true,
            region = selectedRegion.value,
            countryCode = isoCode,
            fullName = name,
            idType = idType,
            idNumberMasked = masked,
            livenessScore = 1.0f,
            tier = 1,
            verifiedAt = timestamp,
            attestationHash = attestationHash,
            documentFileName = uploadedDocName.value,
            documentHash = uploadedDocHash.value,
            isDigiLockerDocument = isDigiLockerDocUploaded.value
        )
        KycManager.saveKycOffChain(context, newUser)
        // The submitting flag is cleared in both branches.
        isSubmitting.value = false
        verificationSuccess.value = true
        successReceipt.value = attestationHash
        Toast.makeText(context, "Identity Verified On-Chain! +5.0 PoP Score Boost Granted", Toast.LENGTH_LONG).show()
    } else {
        isSubmitting.value = false
        Toast.makeText(context, "Network error: Could not register ZK-KYC proof on-chain. Please retry when online.", Toast.LENGTH_LONG).show()
    }
}
