/*
 * Checks WalletManager on a Robolectric context. It covers the state before and after TestWallet
 * saves a wallet, exporting the mnemonic and private key, and signing transfer and
 * fraction-purchase messages. Each signature is checked by recovering the signer with web3j and
 * comparing it with the saved address, so a wrong message layout or a wrong key shows up as a
 * mismatch. The second test covers pulling referral codes out of free text and links, and the
 * store for pending codes.
 */
package com.calsarex.node.wallet

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.calsarex.node.TestWallet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric

@RunWith(RobolectricTestRunner::class)
class WalletManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val walletManager = WalletManager()

    /**
     * Splits the 65-byte hex signature into r, s and v, then recovers the checksummed address from
     * the prefixed message.
     */
    private fun recover(message: String, signatureHex: String): String {
        val sig = Numeric.hexStringToByteArray(signatureHex)
        val key = Sign.signedPrefixedMessageToKey(message.toByteArray(), Sign.SignatureData(sig[64], sig.copyOfRange(0, 32), sig.copyOfRange(32, 64)))
        return Keys.toChecksumAddress(Keys.getAddress(key))
    }

    @Test
    fun savedWalletExportsItsSecretsAndSignsAsItsAddress() {
        assertFalse(walletManager.hasSavedWallet(context))
        val address = TestWallet.save(context)
        assertTrue(walletManager.hasSavedWallet(context))
        assertEquals(address, walletManager.getOrCreateAddress(context))
        assertEquals(TestWallet.MNEMONIC, walletManager.exportMnemonic(context))
        assertEquals(address, EvmCrypto.deriveEvmAddressFromHex(walletManager.exportPrivateKey(context)))

        val to = "0x000000000000000000000000000000000000dEaD"
        val transferSig = walletManager.signTransfer(context, to = to, amountPop = 2.0, nonce = 5)
        assertEquals(address, recover(EvmCrypto.buildTransferSignMessage(address, to, EvmCrypto.popToWei(2.0), 5), transferSig))
        val stakeSig = walletManager.signFractionPurchase(context, "val-pool-1", 0.5, 6)
        // The fraction message carries 0.5 through popToWei, the same conversion used for amounts.
        assertEquals(address, recover(EvmCrypto.buildFractionSignMessage(address, "val-pool-1", EvmCrypto.popToWei(0.5), 6), stakeSig))
    }

    @Test
    fun referralCodesFromLinksAndTextArePendingUntilUsed() {
        // The POP- prefix is dropped and the eight characters come back uppercased in two groups
        // of four; a bare ABCD1234 gets the dash inserted.
        assertEquals("1A2B-3C4D", walletManager.extractReferralFromTextOrUrl("Join me! DHURI-REF: POP-1a2b-3c4d"))
        assertEquals("ABCD-1234", walletManager.extractReferralFromTextOrUrl("https://site.example/join?ref=ABCD1234"))
        walletManager.savePendingReferralCode(context, "POP-ABC")
        // A code too short to normalise reads back as an empty string.
        assertEquals("", walletManager.getPendingReferralCode(context))
        walletManager.savePendingReferralCode(context, "POP-ABCD-1234")
        // A well-formed pending code is returned for auto-fill in the same normalised form.
        assertEquals("ABCD-1234", walletManager.detectAutoFillReferralCode(context))
    }
}
