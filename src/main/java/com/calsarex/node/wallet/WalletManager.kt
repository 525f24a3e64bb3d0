/*
 * Keeps one wallet per app in the private shared-preferences file "pop_wallet_prefs", storing the
 * checksummed address, the KeyStoreHelper-encrypted mnemonic and private key, a referral code, a
 * sponsor id and a pending referral code. getOrCreateAddress sits in the middle: it rebuilds the
 * address from the mnemonic first, then from the private key, then falls back to the stored
 * address, and otherwise creates a new wallet. The export and signing methods call it before they
 * decrypt anything, so a wallet exists when they read the keys. Referral helpers hash the address
 * with SHA-256 and clean pasted or clipboard text into an XXXX-XXXX form.
 */
package com.calsarex.node.wallet

import android.content.ClipboardManager
import android.content.Context
import com.calsarex.node.network.NetworkConfig
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.web3j.crypto.Keys

class WalletManager {

    /**
     * Checks if a wallet has already been created on the device.
     */
    fun hasSavedWallet(context: Context): Boolean {
        // Every method uses this file name and these key strings. Renaming any of them in one
        // place only would make the other methods read empty values.
        val prefs = context.getSharedPreferences("pop_wallet_prefs", Context.MODE_PRIVATE)
        val existingAddress = prefs.getString("node_address", null)
        // Only the address key is checked. Stored encrypted keys with no address still count as no
        // wallet.
        return !existingAddress.isNullOrEmpty()
    }

    /**
     * Gets the current node address. If no wallet exists, auto-generates a new one
     * and saves it with its keys encrypted through KeyStoreHelper.
     */
    fun getOrCreateAddress(context: Context): String {
        val prefs = context.getSharedPreferences("pop_wallet_prefs", Context.MODE_PRIVATE)
        val savedAddress = prefs.getString("node_address", null)
        val savedEncMnemonic = prefs.getString("node_mnemonic", null)
        val savedEncPrivateKey = prefs.getString("node_private_key", null)

        // A missing value and an empty string both skip decryption here.
        val savedMnemonic = if (!savedEncMnemonic.isNullOrEmpty()) {
            KeyStoreHelper.decrypt(savedEncMnemonic)
        } else null

        val savedPrivateKey = if (!savedEncPrivateKey.isNullOrEmpty()) {
            KeyStoreHelper.decrypt(savedEncPrivateKey)
        } else null

        // The mnemonic has top priority. When it validates, the address and private key are
        // treated as values derived from it and are rebuilt on every call.
        if (!savedMnemonic.isNullOrEmpty() && MnemonicUtils.validateMnemonic(savedMnemonic)) {
            val keyPair = EvmCrypto.deriveBip44KeyPair(savedMnemonic)
            val derivedAddress = Keys.toChecksumAddress(Keys.getAddress(keyPair))
            val derivedPrivateKey = org.web3j.utils.Numeric.toHexStringWithPrefixZeroPadded(keyPair.privateKey, 64)

            // The store is written only on a mismatch. node_referral_code is not touched here;
            // getNodeReferralCode corrects it when it is next called.
            if (savedAddress != derivedAddress || savedPrivateKey != derivedPrivateKey) {
                val encPk = KeyStoreHelper.encrypt(derivedPrivateKey)
                prefs.edit()
                    .putString("node_address", derivedAddress)
                    .putString("node_private_key", encPk)
                    .apply()
            }
            return derivedAddress
        }

        // This second source is used only when no valid mnemonic was found, for example after
        // importing a raw private key.
        if (!savedPrivateKey.isNullOrEmpty() && MnemonicUtils.isValidRecoveryKey(savedPrivateKey)) {
            val normalizedHex = savedPrivateKey.removePrefix("").lowercase()
            // BigInteger with radix 16 throws NumberFormatException for non-hex text.
            // ECKeyPair.create computes the public key from the parsed scalar.
            val keyPair = org.web3j.crypto.ECKeyPair.create(BigInteger(normalizedHex, 16))
            val derivedAddress = Keys.toChecksumAddress(Keys.getAddress(keyPair))
            val derivedPrivateKey = "" + normalizedHex

            // Unlike the mnemonic branch, only the address is compared, so a stored key with a
            // matching address is left as it is.
            if (savedAddress != derivedAddress) {
                val encPk = KeyStoreHelper.encrypt(derivedPrivateKey)
                prefs.edit()
                    .putString("node_address", derivedAddress)
                    .putString("node_private_key", encPk)
                    .apply()
            }
            return derivedAddress
        }

        // Third choice: the stored address is returned as long as some encrypted secret is
        // present, even though neither secret decrypted to something valid above.
        if (!savedAddress.isNullOrEmpty() && savedAddress.startsWith("") &&
            (!savedEncMnemonic.isNullOrEmpty() || !savedEncPrivateKey.isNullOrEmpty())
        ) {
            return savedAddress
        }

        // Final fallback. The current sponsor is passed on so that creating a new wallet keeps it.
        return createNewNode(context, getSponsorId(context))
    }

    /**
     * Explicitly generates a fresh EVM non-custodial BIP-39 wallet.
     */
    fun createNewNode(context: Context, sponsorId: String = ""): String {
        // Sponsor priority: a non-blank argument (trimmed), then the stored value, then the root
        // constant. getSponsorId already supplies that constant when the key is missing, so the
        // last branch runs only when an empty sponsor string is stored.
        val activeSponsor = getSponsorId(context)
        val finalSponsor = if (sponsorId.isNotBlank()) {
            sponsorId.trim()
        } else if (activeSponsor.isNotEmpty()) {
            activeSponsor
        } else {
            "POP-ROOT-SPON"
        }

        // The private key is padded to 64 hex digits so leading zero bytes stay in the text; a key
        // whose top byte is zero would otherwise come out shorter.
        val mnemonic = MnemonicUtils.generateMnemonic()
        val keyPair = EvmCrypto.deriveBip44KeyPair(mnemonic)
        val privateKeyHex = org.web3j.utils.Numeric.toHexStringWithPrefixZeroPadded(keyPair.privateKey, 64)
        val address = Keys.toChecksumAddress(Keys.getAddress(keyPair))

        // Both secrets are encrypted before they reach preferences. Only the ciphertext is stored.
        val encMnemonic = KeyStoreHelper.encrypt(mnemonic)
        val encPrivateKey = KeyStoreHelper.encrypt(privateKeyHex)

        val prefs = context.getSharedPreferences("pop_wallet_prefs", Context.MODE_PRIVATE)
        // A single editor writes all five keys together. apply() updates the in-memory values at
        // once and writes to disk in the background, so reads in the same process right after this
        // see the new wallet.
        prefs.edit()
            .putString("node_mnemonic", encMnemonic)
            .putString("node_private_key", encPrivateKey)
            .putString("node_address", address)
            .putString("node_referral_code", deriveReferralCode(address))
            .putString("sponsor_id", finalSponsor)
            .apply()

        return address
    }

    /**
     * Retrieves the raw private key hex string, decrypted through KeyStoreHelper.
     */
    fun exportPrivateKey(context: Context): String {
        val prefs = context.getSharedPreferences("pop_wallet_prefs", Context.MODE_PRIVATE)
        // Called for its side effect. On a device with no wallet, exporting creates one first.
        getOrCreateAddress(context)
        val encKey = prefs.getString("node_private_key", "") ?: ""
        return KeyStoreHelper.decrypt(encKey)
    }

    /**
     * Retrieves the raw 12-word BIP-39 mnemonic string from secure storage.
     */
    fun exportMnemonic(context: Context): String {
        val prefs = context.getSharedPreferences("pop_wallet_prefs", Context.MODE_PRIVATE)
        // After a private-key import, node_mnemonic has been removed, so this read falls back to
        // its default.
        getOrCreateAddress(context)
        val encMnemonic = prefs.getString("node_mnemonic", "") ?: ""
        return KeyStoreHelper.decrypt(encMnemonic)
    }

    /**
     * Imports and restores an existing node from a BIP-39 12-word mnemonic phrase or hex private key.
     */
    fun importMnemonicOrKey(context: Context, input: String, sponsorId: String = ""): String {
        val cleanInput = input.trim()
        // Validation runs before any write. Bad input throws IllegalArgumentException and leaves
        // the stored wallet unchanged.
        if (!MnemonicUtils.isValidRecoveryKey(cleanInput)) {
            throw IllegalArgumentException("Invalid Recovery Key. Please provide a valid 12-word BIP-39 phrase or 64-character hex private key.")
        }

        val activeSponsor = getSponsorId(context)
        val finalSponsor = if (sponsorId.isNotBlank()) {
            sponsorId.trim()
        } else if (activeSponsor.isNotEmpty()) {
            activeSponsor
        } else {
            "POP-ROOT-SPON"
        }

        var mnemonicToSave: String? = null
        val privateKeyHex: String
        val walletAddress: String

        // The number of non-empty tokens picks the path. Exactly 12 is treated as a mnemonic, and
        // any other count is parsed as hex.
        val wordCount = cleanInput.lowercase().split(Regex("")).filter { word -> word.isNotEmpty() }.size
        if (wordCount == 12) {
            // The trimmed input is stored with its original case.
            mnemonicToSave = cleanInput
            val keyPair = EvmCrypto.deriveBip44KeyPair(cleanInput)
            privateKeyHex = org.web3j.utils.Numeric.toHexStringWithPrefixZeroPadded(keyPair.privateKey, 64)
            walletAddress = Keys.toChecksumAddress(Keys.getAddress(keyPair))
        } else {
            val normalizedHex = cleanInput.removePrefix("").lowercase()
            privateKeyHex = "" + normalizedHex
            // A string that passed isValidRecoveryKey but is not base-16 makes BigInteger throw
            // here, before anything is stored.
            val keyPair = org.web3j.crypto.ECKeyPair.create(BigInteger(normalizedHex, 16))
            walletAddress = Keys.toChecksumAddress(Keys.getAddress(keyPair))
            mnemonicToSave = null
        }

        val prefs = context.getSharedPreferences("pop_wallet_prefs", Context.MODE_PRIVATE)
        val editPrefs = prefs.edit()
            .putString("node_private_key", KeyStoreHelper.encrypt(privateKeyHex))
            .putString("node_address", walletAddress)
            .putString("node_referral_code", deriveReferralCode(walletAddress))
            .putString("sponsor_id", finalSponsor)

        // Removing the old mnemonic is needed. Otherwise getOrCreateAddress would prefer it and
        // switch the address back to the previous wallet.
        if (mnemonicToSave != null) {
            editPrefs.putString("node_mnemonic", KeyStoreHelper.encrypt(mnemonicToSave))
        } else {
            editPrefs.remove("node_mnemonic")
        }
        editPrefs.apply()

        return walletAddress
    }

    /**
     * Returns the node's hashed referral code (e.g., POP-A1B2-C3D4).
     */
    fun getNodeReferralCode(context: Context): String {
        val prefs = context.getSharedPreferences("pop_wallet_prefs", Context.MODE_PRIVATE)
        val address = prefs.getString("node_address", "") ?: ""
        // For an address that fails the prefix check, the placeholder is returned and nothing is
        // saved.
        if (!address.startsWith("")) return "POP-NODE-NEW"
        val correctCode = deriveReferralCode(address)

        val savedCode = prefs.getString("node_referral_code", "")
        // Fixes a stale code, for example after getOrCreateAddress rewrote node_address without
        // touching node_referral_code.
        if (savedCode != correctCode) {
            prefs.edit().putString("node_referral_code", correctCode).apply()
        }
        return correctCode
    }

    /**
     * Returns the user's registered sponsor ID.
     */
    fun getSponsorId(context: Context): String {
        val prefs = context.getSharedPreferences("pop_wallet_prefs", Context.MODE_PRIVATE)
        // The elvis fallback covers a null return, so callers never get null.
        return prefs.getString("sponsor_id", "POP-ROOT-SPON") ?: "POP-ROOT-SPON"
    }

    /**
     * Helper to derive the 32-byte node_id (SHA-256) from the given key bytes.
     */
    fun deriveNodeId(keyBytes: ByteArray): ByteArray {
        // A new MessageDigest is created on each call, so callers share no state. The result is
        // the 32-byte digest.
        val md = MessageDigest.getInstance("SHA-256")
        return md.digest(keyBytes)
    }

    /**
     * Derives a human-readable referral code (POP-XXXX-XXXX format)
     * from the SHA-256 hash of the wallet address.
     */
    fun deriveReferralCode(address: String): String {
        // Lowercasing before hashing makes the checksummed and lowercase forms of one address give
        // the same code.
        val cleanAddress = address.trim().lowercase()
        if (cleanAddress.isEmpty() || !cleanAddress.startsWith("")) return "POP-NODE-NEW"

        val md = MessageDigest.getInstance("SHA-256")
        val hashBytes = md.digest(cleanAddress.toByteArray(Charsets.UTF_8))
        // Only the first four digest bytes are used. The first eight characters of their text form
        // are split into two groups of four.
        val hashHex = hashBytes.take(4).joinToString("") { "".format(it) }
        return "POP-${hashHex.take(4)}-${hashHex.substring(4, 8)}"
    }

    /**
     * Cleans a referral string, stripping DHURI/POP prefixes and non-hex characters, converting to uppercase,
     * and formatting the first 8 hex characters as XXXX-XXXX.
     */
    fun cleanNodeIdInput(input: String): String {
        var clean = input.trim()
        if (clean.isEmpty()) return ""

        // Detect and convert 42-char wallet addresses to POP-XXXX-XXXX codes
        if (clean.startsWith("", ignoreCase = true) && clean.length == 42) {
            // The derived code starts with "POP-", so the prefix branches below strip it again.
            clean = deriveReferralCode(clean)
        }

        // Stripping the prefix matters because D is a hex digit. Without it, "DHURI-1A2B3C4D"
        // would filter to "D1A2B3C4D" and give "D1A2-B3C4".
        if (clean.startsWith("DHURI-", ignoreCase = true)) {
            clean = clean.substring(6)
        } else if (clean.startsWith("DHURI", ignoreCase = true)) {
            clean = clean.substring(5).trimStart(*charArrayOf())
        } else if (clean.startsWith("POP-", ignoreCase = true)) {
            clean = clean.substring(4)
        } else if (clean.startsWith("POP", ignoreCase = true)) {
            clean = clean.substring(3).trimStart(*charArrayOf())
        }

        // Hyphens and any other non-hex characters are dropped here, and only the first eight
        // remaining digits are kept below.
        val hexChars = clean.filter { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }.uppercase()
        val truncated = hexChars.take(8) // 4 + 4 hex characters
        // The hyphen is added only past four digits. For example, "1A2B3" becomes "1A2B-3" and
        // "1A2B" stays "1A2B".
        return if (truncated.length > 4) {
            "${truncated.take(4)}-${truncated.substring(4)}"
        } else {
            truncated
        }
    }

    /**
     * Formats a referral code into the format POP-XXXX-XXXX.
     */
    fun formatFullNodeId(input: String): String {
        val clean = cleanNodeIdInput(input)
        // Input with no hex digits returns an empty string, not a bare "POP-".
        return if (clean.isNotEmpty()) "POP-$clean" else ""
    }

    /**
     * Caches cleaned pending referral code seamlessly.
     */
    fun savePendingReferralCode(context: Context, rawCode: String) {
        val clean = cleanNodeIdInput(rawCode)
        // Only complete codes are cached, and the hyphen is not counted. "1A2B-3C4D" counts 8 and
        // is saved; "1A2B-3" is silently ignored.
        val hexCount = clean.count { it in '0'..'9' || it in 'A'..'F' }
        if (hexCount == 8) {
            context.getSharedPreferences("pop_wallet_prefs", Context.MODE_PRIVATE)
                .edit().putString("pending_referral_code", clean).apply()
        }
    }

    /**
     * Retrieves active pending referral code.
     */
    fun getPendingReferralCode(context: Context): String {
        return context.getSharedPreferences("pop_wallet_prefs", Context.MODE_PRIVATE)
            .getString("pending_referral_code", "") ?: ""
    }

    /**
     * Extracts onboarding referral codes or wallet addresses from string patterns.
     */
    fun extractReferralFromTextOrUrl(raw: String): String {
        val clean = raw.trim()
        if (clean.isEmpty()) return ""

        // Match text like DHURI-REF: POP-XXXX-XXXX
        val popMatch = Regex("(?i)DHURI-REF:\\s*(?:DHURI-|POP-)?([0-9A-Fa-f]{4}-?[0-9A-Fa-f]{4})").find(clean)
        // Group 1 holds the eight hex digits with an optional hyphen, and cleanNodeIdInput
        // normalizes them to XXXX-XXXX. Patterns are tried in order and the first match wins.
        if (popMatch != null) return cleanNodeIdInput(popMatch.groupValues[1])

        // Match parameters like ref=POP-XXXX-XXXX or sponsor=POP-XXXX-XXXX
        val queryParamMatch = Regex("(?i)[?&](?:ref|sponsor|code)=(?:DHURI-|POP-)?([0-9A-Fa-f]{4}-?[0-9A-Fa-f]{4})").find(clean)
        if (queryParamMatch != null) return cleanNodeIdInput(queryParamMatch.groupValues[1])

        val thirdMatch = Regex("").find(clean)
        if (thirdMatch != null) return cleanNodeIdInput(thirdMatch.groupValues[1])

        val fourthMatch = Regex("").find(clean)
        if (fourthMatch != null) return cleanNodeIdInput(fourthMatch.groupValues[1])

        // Raw 42-character address with 40 hex digits after the prefix?
        if (clean.startsWith("", ignoreCase = true) && clean.length == 42) {
            val hex = clean.substring(2)
            val validHex = hex.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }
            // The whole address goes to cleanNodeIdInput, which hashes it, so the caller gets the
            // address's referral code, not the address.
            if (validHex) return cleanNodeIdInput(clean)
        }

        val fallbackMatch = Regex("").find(clean)
        if (fallbackMatch != null) return cleanNodeIdInput(fallbackMatch.groupValues[1])

        // An empty result means nothing recognizable was found.
        return ""
    }

    /**
     * Detects and caches a referral code from pending preferences or the clipboard.
     */
    fun detectAutoFillReferralCode(context: Context): String {
        // A cached code takes precedence, so the clipboard is read only when nothing is pending.
        val pending = getPendingReferralCode(context)
        if (pending.isNotBlank()) {
            return pending
        }

        try {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // Only the first clip item is read. A missing service or clip gives empty text through
            // the safe-call chain.
            val textStr = cm?.primaryClip?.getItemAt(0)?.coerceToText(context)?.toString() ?: ""

            if (textStr.isNotBlank()) {
                val extracted = extractReferralFromTextOrUrl(textStr)
                if (extracted.isNotBlank()) {
                    // Caching lets later calls skip the clipboard. savePendingReferralCode stores
                    // only eight-digit codes, so a shorter extracted value is returned but not
                    // cached.
                    savePendingReferralCode(context, extracted)
                    return extracted
                }
            }
        } catch (e: Exception) {
            // Silent safety catch
        }
        // Also reached after any exception from clipboard access or parsing, which the catch above
        // swallows.
        return ""
    }

    /**
     * Complete reset of the wallet (logout). Clears all wallet preferences.
     */
    fun resetWallet(context: Context) {
        val prefs = context.getSharedPreferences("pop_wallet_prefs", Context.MODE_PRIVATE)
        // clear() removes every key in this file, including the sponsor and pending code. Unless
        // the keys were exported, the next getOrCreateAddress creates an unrelated wallet.
        prefs.edit().clear().apply()
    }

    /**
     * Signs an outgoing transfer message with the EVM private key.
     * Returns the signature hex string.
     */
    fun signTransfer(
        context: Context,
        to: String,
        amountPop: Double,
        nonce: Long,
        chainId: Long = NetworkConfig.chainId
    ): String {
        // exportPrivateKey already runs getOrCreateAddress, so the second call here reconciles
        // again and returns the address that matches the key just read.
        val privKeyHex = exportPrivateKey(context)
        val fromAddr = getOrCreateAddress(context)
        // The amount is converted to wei before it goes into the message. chainId defaults to
        // NetworkConfig.chainId, so the signature is tied to that network.
        val amountWei = EvmCrypto.popToWei(amountPop)
        val msg = EvmCrypto.buildTransferSignMessage(fromAddr, to, amountWei, nonce, chainId)
        return EvmCrypto.signMessage(privKeyHex, msg)
    }

    /**
     * Signs an outgoing fraction purchase message with the EVM private key.
     * Returns the signature hex string.
     */
    fun signFractionPurchase(
        context: Context,
        poolId: String,
        amountPop: Double,
        nonce: Long,
        chainId: Long = NetworkConfig.chainId
    ): String {
        // Same order as signTransfer, with the pool id in place of the recipient.
        val privKeyHex = exportPrivateKey(context)
        val buyerAddr = getOrCreateAddress(context)
        val amountWei = EvmCrypto.popToWei(amountPop)
        val msg = EvmCrypto.buildFractionSignMessage(buyerAddr, poolId, amountWei, nonce, chainId)
        return EvmCrypto.signMessage(privKeyHex, msg)
    }

    /**
     * Signs a binding message for post-quantum key registration.
     * Binds the wallet address to a seed-derived post-quantum key and its key hash.
     * Returns a Pair containing (pqKeyHex, signatureHex).
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun signPostQuantumKeyBinding(
        context: Context,
        algorithmId: Int = 1
    ): Pair<String, String> {
        val privKeyHex = exportPrivateKey(context)
        // Lowercasing keeps the signed text the same whatever checksum casing the stored address
        // has.
        val evmAddr = getOrCreateAddress(context).lowercase()

        // 1. Generate post-quantum public key bytes (32 bytes for algorithm 2, otherwise 1952 bytes)
        val sizeBytes = when (algorithmId) {
            2 -> 32
            else -> 1952
        }

        // Deterministic key of matching size, expanded from the private key with SHA-512 blocks.
        val keyBytes = ByteArray(sizeBytes)
        val md = MessageDigest.getInstance("SHA-512")
        var copied = 0
        var block = 0
        // Each SHA-512 block yields 64 bytes, and the algorithm id and block counter in the prefix
        // make every block different. For 1952 bytes, 30 full blocks fill 1920 bytes and block 30
        // supplies the last 32; algorithm 2 uses the first 32 bytes of block 0.
        while (copied < keyBytes.size) {
            md.reset()
            md.update("DHURI-NIST-PQ-KEY-V1:$algorithmId:$block:".toByteArray(Charsets.UTF_8))
            // Lowercasing the hex makes the expanded key the same however the stored private key
            // is cased. The same key and algorithm id always give the same bytes.
            md.update(privKeyHex.lowercase().toByteArray(Charsets.UTF_8))
            val digest = md.digest()
            val toCopy = Math.min(digest.size, keyBytes.size - copied)
            System.arraycopy(digest, 0, keyBytes, copied, toCopy)
            copied += toCopy
            block++
        }
        val pqKeyHex = "" + keyBytes.joinToString("") { "".format(it) }

        // 2. Compute keyHash = SHA-256(Public Key bytes)
        val hashMd = MessageDigest.getInstance("SHA-256")
        // The hash is taken over the raw key bytes, not their hex text.
        val hashBytes = hashMd.digest(keyBytes)
        val keyHash = "" + hashBytes.joinToString("") { "".format(it) }

        // 3. Build wallet binding sign message
        val signMsg = "DHURI PQ Key Bind: $evmAddr algo $algorithmId keyhash $keyHash"

        // 4. Compute ECDSA signature
        val signatureHex = EvmCrypto.signMessage(privKeyHex, signMsg)

        // keyHash is not returned. It has to be recomputed from the returned key bytes to rebuild
        // the exact signed message.
        return Pair(pqKeyHex, signatureHex)
    }
}
