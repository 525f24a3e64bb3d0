/*
 * Stores one KYC record per wallet in a private SharedPreferences file named from a fixed prefix
 * and the lowercased address, and registers that record with a chain over JSON-RPC.
 * saveKycOffChain writes the keys that isKycVerified and loadKycData read back, so all three must
 * use the same file name and keys. The full name goes through KeyStoreHelper on the way in and
 * out. computeUriSha256 produces the document name and hash for a record. registerKycOnChain
 * normalizes the country, picks or makes a signature, then posts the same body to the primary URL
 * and each fallback until one succeeds.
 */
package com.calsarex.node.kyc

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import com.calsarex.node.network.ChainIdFetcher
import com.calsarex.node.network.NetworkConfig
import com.calsarex.node.wallet.EvmCrypto
import com.calsarex.node.wallet.KeyStoreHelper
import com.calsarex.node.wallet.WalletManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

object KycManager {

    private const val TAG = "KycManager"
    /**
     * Each address gets its own file, "pop_kyc_vault_" plus the lowercased address, so "0xAbC" and
     * "0xabc" share one record.
     */
    private const val PREFS_NAME = "pop_kyc_vault"

    // Keys
    private const val KEY_VERIFIED = "is_verified"
    /**
     * Save and load must use the same key strings; renaming one makes existing records unreadable
     * under it.
     */
    private const val KEY_COUNTRY = "country_code"
    private const val KEY_NAME_ENC = "full_name_enc"
    private const val KEY_ID_TYPE = "id_type"
    private const val KEY_ID_MASKED = "id_masked"
    private const val KEY_TIMESTAMP = "verified_at"
    private const val KEY_ATTESTATION = "attestation_hash"
    private const val KEY_DOC_NAME = "doc_name"
    private const val KEY_DOC_HASH = "doc_hash"
    private const val KEY_IS_DIGILOCKER_DOC = "is_digilocker_doc"

    /**
     * Checks if a wallet address has a verified KYC in the local KYC vault.
     */
    fun isKycVerified(context: Context, address: String): Boolean {
        val prefs = context.getSharedPreferences("${PREFS_NAME}_${address.lowercase()}", Context.MODE_PRIVATE)
        // A file or key that does not exist reads as false.
        return prefs.getBoolean(KEY_VERIFIED, false)
    }

    /**
     * Computes the SHA-256 hash of a document file via its URI and returns a filename and hex string.
     * The hash is 0x-prefixed and exactly 64 hex characters (32 bytes).
     */
    fun computeUriSha256(context: Context, uri: Uri): Pair<String, String>? {
        return try {
            // This name is kept when the query returns no cursor or row, the display-name column
            // is missing, or its value is null.
            var fileName = "digilocker_document.pdf"
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            cursor?.use { c ->
                val nameIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // getColumnIndex gives -1 for a missing column, and moveToFirst is false on an
                // empty cursor, so both are checked before reading.
                if (nameIndex >= 0 && c.moveToFirst()) {
                    fileName = c.getString(nameIndex) ?: fileName
                }
            }

            // The file is hashed in buffer-sized chunks, so large documents are never held in
            // memory whole.
            val digest = MessageDigest.getInstance("SHA-256")
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var bytesRead: Int
                // The also block stores the byte count before the comparison; read returns -1 only
                // at end of stream.
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    digest.update(buffer, 0, bytesRead)
                }
            }
            val hashBytes = digest.digest()
            // Each of the 32 digest bytes becomes two lowercase hex digits, and a negative byte
            // such as -1 formats as "ff". The result is "0x" plus 64 characters, 66 in all.
            val hashHex = "0x" + hashBytes.joinToString("") { "%02x".format(it) }
            Pair(fileName, hashHex)
        } catch (e: Exception) {
            Log.e(TAG, "Error computing document SHA-256", e)
            null
        }
    }

    /**
     * Loads decrypted local KYC user record details.
     */
    fun loadKycData(context: Context, address: String): KycUserData {
        val prefs = context.getSharedPreferences("${PREFS_NAME}_${address.lowercase()}", Context.MODE_PRIVATE)
        val isVerified = prefs.getBoolean(KEY_VERIFIED, false)
        if (!isVerified) {
            // An unverified address gets a record with only the address set; no other stored field
            // is read.
            return KycUserData(address = address)
        }

        // A missing country defaults to "IN", which selects the INDIA region below.
        val countryCode = prefs.getString(KEY_COUNTRY, "IN") ?: "IN"
        val encryptedName = prefs.getString(KEY_NAME_ENC, "") ?: ""
        // An empty stored name skips decryption, matching the empty string saveKycOffChain writes
        // for an empty name.
        val decryptedName = if (encryptedName.isNotEmpty()) {
            KeyStoreHelper.decrypt(encryptedName)
        } else ""

        val idTypeStr = prefs.getString(KEY_ID_TYPE, KycIdType.AADHAAR.name) ?: KycIdType.AADHAAR.name
        // A stored name that no longer matches a KycIdType constant falls back to AADHAAR instead
        // of throwing.
        val idType = try {
            KycIdType.valueOf(idTypeStr)
        } catch (e: Exception) {
            KycIdType.AADHAAR
        }

        val maskedId = prefs.getString(KEY_ID_MASKED, "") ?: ""
        val timestamp = prefs.getLong(KEY_TIMESTAMP, 0L)
        val attestation = prefs.getString(KEY_ATTESTATION, "") ?: ""

        val docName = prefs.getString(KEY_DOC_NAME, "") ?: ""
        val docHash = prefs.getString(KEY_DOC_HASH, "") ?: ""
        val isDigiLockerDoc = prefs.getBoolean(KEY_IS_DIGILOCKER_DOC, false)

        // livenessScore and tier are fixed values here, not read from storage.
        return KycUserData(
            address = address,
            isVerified = true,
            region = if (countryCode == "IN") KycRegion.INDIA else KycRegion.GLOBAL,
            countryCode = countryCode,
            fullName = decryptedName,
            idType = idType,
            idNumberMasked = maskedId,
            livenessScore = 0.98f, // Base local verification trust score
            tier = 1,
            verifiedAt = timestamp,
            attestationHash = attestation,
            documentFileName = docName,
            documentHash = docHash,
            isDigiLockerDocument = isDigiLockerDoc
        )
    }

    /**
     * Mask sensitive Aadhaar / Passport ID to show only last 4 digits.
     * Example: "123456789012" -> "XXXX-XXXX-9012"
     */
    fun maskIdNumber(id: String): String {
        // Separators are stripped first, so "1234 5678-9012" becomes "123456789012" and then
        // "XXXX-XXXX-9012".
        val clean = id.replace(Regex("[^0-9A-Za-z]"), "")
        // Input with fewer than four letters or digits, such as "AB1", is returned without a mask.
        if (clean.length < 4) return clean
        return "XXXX-XXXX-${clean.takeLast(4)}"
    }

    /**
     * Normalizes a country string (a country name or a 2-letter code)
     * into a 2-letter ISO country code for on-chain registration.
     */
    fun normalizeIsoCountryCode(rawCountry: String): String {
        val clean = rawCountry.trim().uppercase()
        // Any two-letter input is returned uppercased as it is, for example " gb " gives "GB",
        // before any name matching.
        if (clean.length == 2 && clean.all { it in 'A'..'Z' }) return clean

        // Matching is by substring, so "Republic of India" gives "IN". Text that matches no branch
        // gives "US".
        return when {
            clean.contains("INDIA") -> "IN"
            clean.contains("UNITED STATES") || clean == "USA" -> "US"
            clean.contains("UNITED KINGDOM") || clean == "UK" || clean.contains("BRITAIN") -> "GB"
            clean.contains("EMIRATES") || clean == "UAE" || clean.contains("DUBAI") -> "AE"
            clean.contains("SINGAPORE") -> "SG"
            clean.contains("CANADA") -> "CA"
            clean.contains("AUSTRALIA") -> "AU"
            clean.contains("GERMANY") -> "DE"
            clean.contains("JAPAN") -> "JP"
            else -> "US"
        }
    }

    /**
     * Registers the KYC record on-chain by calling the `pop_registerKyc` JSON-RPC method.
     * Without a valid oracle signature, on chains other than 70770/70771 a client-side signature is generated.
     */
    suspend fun registerKycOnChain(
        context: Context? = null,
        address: String,
        countryCode: String,
        attestationHash: String,
        oracleSignatureHex: String? = null,
        oracleTimestampSec: Long? = null,
        rpcUrl: String = NetworkConfig.defaultRpcUrl()
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            val normalizedCc = normalizeIsoCountryCode(countryCode)
            // A timestamp from the oracle is kept, so the request carries the timestamp that went
            // with the oracle's signature; otherwise the current time in seconds is used.
            val timestampSec = oracleTimestampSec ?: (System.currentTimeMillis() / 1000L)

            // Resolve Chain ID
            val chainId = ChainIdFetcher(rpcUrl).fetchChainId()
            val isKnownChain = chainId == 70770L || chainId == 70771L

            // Use the oracle's signature, else sign client-side on chains other than 70770/70771
            val signature = oracleSignatureHex?.trim()?.takeIf { it.startsWith("0x") && it.length == 132 }
                ?: run {
                    // A client signature is made only when the chain ID is neither 70770 nor 70771
                    // and a context was given; otherwise the signature is null.
                    if (!isKnownChain && context != null) {
                        try {
                            val wm = WalletManager()
                            val priv = wm.exportPrivateKey(context)
                            if (priv.isNotBlank()) {
                                // The signed text embeds the lowercased address, normalized code,
                                // attestation hash, timestamp and chain ID; any change to this
                                // format or its values changes the signature.
                                val msg = "DHURI KYC Registration: ${address.lowercase()} country $normalizedCc attestation $attestationHash timestamp $timestampSec chainId $chainId"
                                EvmCrypto.signMessage(priv, msg)
                            } else null
                        } catch (e: Exception) {
                            // A signing failure is not fatal: the request is sent without a
                            // signature.
                            Log.w(TAG, "Devnet signature generation warning: ${e.message}")
                            null
                        }
                    } else null
                }

            // Prepare URL list: primary then fallbacks
            val rpcUrls = (listOf(rpcUrl) + NetworkConfig.fallbackRpcUrls()).distinct()
            var success = false

            // Build JSON-RPC request body
            val rpcBody = JSONObject().apply {
                put("jsonrpc", "2.0")
                put("method", "pop_registerKyc")
                val paramsArray = JSONArray().apply {
                    put(address.lowercase())
                    put(normalizedCc)
                    put(attestationHash)
                    // Without a signature the params are [address, country, hash]; with one, the
                    // timestamp and then the signature are added, five entries in all.
                    if (!signature.isNullOrBlank()) {
                        put(timestampSec)
                        put(signature)
                    }
                }
                put("params", paramsArray)
                put("id", 101)
            }
            // The body is serialized once and reused for every URL.
            val bodyString = rpcBody.toString()

            for (apiUrl in rpcUrls) {
                var conn: HttpURLConnection? = null
                try {
                    val url = URL(apiUrl)
                    conn = url.openConnection() as HttpURLConnection
                    conn.requestMethod = "POST"
                    conn.setRequestProperty("Content-Type", "application/json")
                    conn.doOutput = true
                    // Each URL can take up to 10 s to connect and 10 s more to read before the
                    // next one is tried.
                    conn.connectTimeout = 10000
                    conn.readTimeout = 10000

                    conn.outputStream.use { os ->
                        os.write(bodyString.toByteArray(Charsets.UTF_8))
                    }

                    val responseCode = conn.responseCode
                    // A non-2xx status moves on to the next URL without reading the body.
                    if (responseCode in 200..299) {
                        val responseBody = conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                        val jsonResponse = JSONObject(responseBody)
                        // Success needs a "result" key and no "error" key; a 200 reply with a
                        // JSON-RPC error still falls through to the next URL.
                        if (jsonResponse.has("result") && !jsonResponse.has("error")) {
                            success = true
                            Log.i(TAG, "On-chain KYC registration successful for $address: $responseBody")
                            break
                        }
                    }
                } catch (e: Exception) {
                    // A failure on one URL is logged and the loop continues.
                    Log.w(TAG, "registerKycOnChain attempt failed for $apiUrl: ${e.message}")
                } finally {
                    try {
                        // Each connection is closed after its attempt, and any error from closing
                        // it is ignored.
                        conn?.disconnect()
                    } catch (_: Throwable) {
                    }
                }
            }

            // This stays false if every URL failed.
            success
        } catch (e: Throwable) {
            // Any failure outside the loop, such as one during the chain-ID lookup, returns false
            // instead of propagating.
            Log.e(TAG, "registerKycOnChain fatal error: ${e.message}", e)
            false
        }
    }

    /**
     * Saves the KYC record offline in local SharedPreferences, with the full name encrypted.
     */
    fun saveKycOffChain(context: Context, data: KycUserData) {
        // The file name is built as in the readers, so a later load finds this record.
        val prefs = context.getSharedPreferences("${PREFS_NAME}_${data.address.lowercase()}", Context.MODE_PRIVATE)
        val encryptedName = if (data.fullName.isNotEmpty()) {
            KeyStoreHelper.encrypt(data.fullName)
        } else ""

        // apply updates the in-memory values at once and writes to disk in the background, so
        // reads in this process see the new record straight away.
        prefs.edit()
            .putBoolean(KEY_VERIFIED, data.isVerified)
            .putString(KEY_COUNTRY, data.countryCode)
            .putString(KEY_NAME_ENC, encryptedName)
            .putString(KEY_ID_TYPE, data.idType.name)
            .putString(KEY_ID_MASKED, data.idNumberMasked)
            .putLong(KEY_TIMESTAMP, data.verifiedAt)
            .putString(KEY_ATTESTATION, data.attestationHash)
            .putString(KEY_DOC_NAME, data.documentFileName)
            .putString(KEY_DOC_HASH, data.documentHash)
            .putBoolean(KEY_IS_DIGILOCKER_DOC, data.isDigiLockerDocument)
            .apply()

        // The log line names the address and country but not the full name.
        Log.i(TAG, "KYC data saved off-chain for ${data.address} (Country: ${data.countryCode}, PII encrypted)")
    }
}
