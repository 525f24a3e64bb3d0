package com.calsarex.node.wallet

import java.security.SecureRandom

/**
 * BIP-39 mnemonics for the node's wallet, on web3j's implementation.
 */
object MnemonicUtils {
    private val HEX_KEY = Regex("(0x)?[0-9a-fA-F]{64}")

    /** 12 words from 128 bits of fresh entropy. */
    fun generateMnemonic(): String {
        val entropy = ByteArray(16).also { SecureRandom().nextBytes(it) }
        return org.web3j.crypto.MnemonicUtils.generateMnemonic(entropy)
    }

    fun validateMnemonic(mnemonic: String): Boolean =
        try {
            org.web3j.crypto.MnemonicUtils.validateMnemonic(mnemonic.trim().lowercase().split(Regex("\\s+")).joinToString(" "))
        } catch (e: Exception) {
            false
        }

    /** A recovery key is 12 valid BIP-39 words or a 64-hex-digit private key. */
    fun isValidRecoveryKey(input: String): Boolean {
        val clean = input.trim()
        if (HEX_KEY.matches(clean)) return true
        return clean.split(Regex("\\s+")).size == 12 && validateMnemonic(clean)
    }
}
