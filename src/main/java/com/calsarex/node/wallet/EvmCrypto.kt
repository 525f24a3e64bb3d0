/*
 * Turns a BIP-39 mnemonic into an Ethereum key at m/44'/60'/0'/0/0, derives checksummed addresses,
 * and signs text with the Ethereum personal-message prefix. Keys flow from mnemonic to seed, to
 * master key, to derived key, to address. Amounts are turned into wei strings and placed in the
 * transfer or stake message text, which signMessage then signs. The only shared state is the fixed
 * derivation path.
 */
package com.calsarex.node.wallet

import com.calsarex.node.network.NetworkConfig
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Locale
import org.web3j.crypto.Bip32ECKeyPair
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.Hash
import org.web3j.crypto.Keys
import org.web3j.crypto.MnemonicUtils
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric

object EvmCrypto {
    /**
     * Ethereum-standard BIP-44 path: m/44'/60'/0'/0/0
     */
    val ETHEREUM_PATH = intArrayOf(
        Bip32ECKeyPair.HARDENED_BIT or 44,
        Bip32ECKeyPair.HARDENED_BIT or 60,
        Bip32ECKeyPair.HARDENED_BIT or 0,
        0,
        0
    )

    /**
     * Lowercases and collapses whitespace first, so " Abandon\tABOUT " and "abandon about" give
     * the same seed.
     */
    fun mnemonicToSeed(mnemonic: String, passphrase: String = ""): ByteArray {
        val cleanMnemonic = mnemonic.trim().lowercase(Locale.ROOT)
            .replace(Regex("\\s+"), " ")
        return MnemonicUtils.generateSeed(cleanMnemonic, passphrase)
    }

    /** Derives keypair at Ethereum's standard path: m/44'/60'/0'/0/0 */
    fun deriveBip44KeyPair(mnemonic: String, passphrase: String = ""): Bip32ECKeyPair {
        val seed = mnemonicToSeed(mnemonic, passphrase)
        val masterKeyPair = Bip32ECKeyPair.generateKeyPair(seed)
        return Bip32ECKeyPair.deriveKeyPair(masterKeyPair, ETHEREUM_PATH)
    }

    /**
     * Padding to 32 bytes keeps keys with leading zero bytes at a fixed length.
     */
    fun deriveBip44PrivateKey(seed: ByteArray): ByteArray {
        val masterKeyPair = Bip32ECKeyPair.generateKeyPair(seed)
        val derived = Bip32ECKeyPair.deriveKeyPair(masterKeyPair, ETHEREUM_PATH)
        return Numeric.toBytesPadded(derived.privateKey, 32)
    }

    /** Derive ETH checksummed address from raw 32-byte private key bytes. */
    fun deriveEvmAddress(privateKeyBytes: ByteArray): String {
        // Signum 1 reads the bytes as unsigned, so a key whose first byte is 0x80 or higher stays
        // positive.
        val privateKey = BigInteger(1, privateKeyBytes)
        val keyPair = ECKeyPair.create(privateKey)
        val rawAddress = Keys.getAddress(keyPair)
        return Keys.toChecksumAddress(rawAddress)
    }

    /** Derive ETH checksummed address from a hex-encoded (optionally 0x-prefixed) private key string. */
    fun deriveEvmAddressFromHex(privateKeyHex: String): String {
        val hex = privateKeyHex.trim().removePrefix("0x")
        val privateKey = BigInteger(hex, 16)
        val keyPair = ECKeyPair.create(privateKey)
        val rawAddress = Keys.getAddress(keyPair)
        return Keys.toChecksumAddress(rawAddress)
    }

    fun keccak256(data: ByteArray): ByteArray {
        return Hash.sha3(data)
    }

    fun bytesToHex(bytes: ByteArray): String {
        return Numeric.toHexStringNoPrefix(bytes)
    }

    fun hexToBytes(hex: String): ByteArray {
        return Numeric.hexStringToByteArray(hex)
    }

    /**
     * The result is "0x" plus 64 hex digits of r, 64 of s and 2 of v, so 132 characters in all.
     */
    fun signMessage(privateKeyHex: String, message: String): String {
        val hex = privateKeyHex.trim().removePrefix("0x")
        val keyPair = ECKeyPair.create(BigInteger(hex, 16))
        val messageBytes = message.toByteArray(Charsets.UTF_8)
        val signatureData = Sign.signPrefixedMessage(messageBytes, keyPair)
        val r = BigInteger(1, signatureData.r)
        val s = BigInteger(1, signatureData.s)
        val v = BigInteger(1, signatureData.v)
        val rStr = Numeric.toHexStringNoPrefixZeroPadded(r, 64)
        val sStr = Numeric.toHexStringNoPrefixZeroPadded(s, 64)
        val vStr = Numeric.toHexStringNoPrefixZeroPadded(v, 2)
        return "0x$rStr$sStr$vStr"
    }

    fun popToWei(amountPop: Double): String {
        // Going through toString keeps the short decimal form, so 0.1 becomes 100000000000000000
        // wei rather than the binary expansion of the double. toBigInteger drops any fraction of a
        // wei.
        val amountDecimal = BigDecimal(amountPop.toString())
        val weiDecimal    = amountDecimal.multiply(BigDecimal("1000000000000000000"))
        return weiDecimal.toBigInteger().toString()
    }

    fun buildTransferSignMessage(from: String, to: String, amountWei: String, nonce: Long, chainId: Long = NetworkConfig.chainId): String {
        // Lowercasing the addresses means checksummed and plain input produce the same signed
        // text, for example "POP Transfer: 0xab… to 0xcd… amount 5 nonce 3 chainId 1".
        return "POP Transfer: ${from.lowercase()} to ${to.lowercase()} amount $amountWei nonce $nonce chainId $chainId"
    }

    fun buildFractionSignMessage(from: String, poolId: String, amountWei: String, nonce: Long, chainId: Long = NetworkConfig.chainId): String {
        return "POP Stake: ${from.lowercase()} pool $poolId amount $amountWei nonce $nonce chainId $chainId"
    }
}
