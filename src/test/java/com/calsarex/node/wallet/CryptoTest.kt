/*
 * Checks the wallet crypto helpers against web3j, which serves as an independent reference. The
 * first test derives the BIP-44 key pair from a fixed mnemonic and round-trips its private key
 * through address derivation. It then builds the transfer sign message and recovers the signer
 * from the 65-byte signature using web3j's prefixed-message recovery. The second test covers
 * mnemonic generation, checksum validation and which recovery-key strings count as valid.
 */
package com.calsarex.node.wallet

import java.math.BigInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric

class CryptoTest {
    private val mnemonic = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"

    @Test
    fun derivesTheStandardEthereumAccountAndSignsRecoverably() {
        val keyPair = EvmCrypto.deriveBip44KeyPair(mnemonic)
        val address = Keys.toChecksumAddress(Keys.getAddress(keyPair))
        assertEquals("0x9858EfFD232B4033E47d90003D41EC34EcaEda94", address)
        val privateKeyHex = Numeric.toHexStringWithPrefixZeroPadded(keyPair.privateKey, 64)
        assertEquals(address, EvmCrypto.deriveEvmAddressFromHex(privateKeyHex))

        val message = EvmCrypto.buildTransferSignMessage(address, "0xAbC0000000000000000000000000000000000001", EvmCrypto.popToWei(1.5), 3)
        // Both addresses are lowercased in the message, and 1.5 tokens become 1.5 × 10^18 =
        // 1500000000000000000 wei.
        assertEquals("POP Transfer: ${address.lowercase()} to 0xabc0000000000000000000000000000000000001 amount 1500000000000000000 nonce 3 chainId 70770", message)
        val sig = Numeric.hexStringToByteArray(EvmCrypto.signMessage(privateKeyHex, message))
        assertEquals(65, sig.size)
        // The signature is laid out as r in bytes 0 to 31, s in bytes 32 to 63 and v in byte 64.
        val recovered = Sign.signedPrefixedMessageToKey(message.toByteArray(), Sign.SignatureData(sig[64], sig.copyOfRange(0, 32), sig.copyOfRange(32, 64)))
        assertEquals(address.lowercase(), "0x" + Keys.getAddress(recovered))
        assertEquals(BigInteger("100000000000000000"), BigInteger(EvmCrypto.popToWei(0.1)))
    }

    @Test
    fun mnemonicsAndRecoveryKeys() {
        val generated = MnemonicUtils.generateMnemonic()
        assertEquals(12, generated.split(" ").size)
        assertTrue(MnemonicUtils.validateMnemonic(generated))
        // Replacing the last word breaks the checksum, so the phrase is refused.
        assertFalse(MnemonicUtils.validateMnemonic(mnemonic.replace("about", "abandon")))

        // Surrounding spaces are trimmed. A key may be 64 hex digits in either case, with or
        // without 0x. Sixty-two digits, non-hex digits and an 11-word phrase are all refused.
        assertTrue(MnemonicUtils.isValidRecoveryKey(" $mnemonic "))
        assertTrue(MnemonicUtils.isValidRecoveryKey("0x" + "ab".repeat(32)))
        assertTrue(MnemonicUtils.isValidRecoveryKey("AB".repeat(32)))
        assertFalse(MnemonicUtils.isValidRecoveryKey("ab".repeat(31)))
        assertFalse(MnemonicUtils.isValidRecoveryKey("zz".repeat(32)))
        assertFalse(MnemonicUtils.isValidRecoveryKey(mnemonic.substringAfter(" ")))
        assertEquals(2048, Bip39WordList.WORDS.size)
        assertEquals(3, Bip39WordList.WORD_INDEX_MAP["about"])
    }
}
