package com.calsarex.node

import android.content.Context
import com.calsarex.node.wallet.EvmCrypto
import com.calsarex.node.wallet.KeyStoreHelper
import org.web3j.crypto.Keys
import org.web3j.utils.Numeric
import stubs.keystore.AndroidKeyStoreStub

/**
 * Saves a wallet the way WalletManager stores one (address, encrypted mnemonic and key), since
 * the app's own create and import paths stop at WalletManager's hidden strings.
 */
object TestWallet {
    const val MNEMONIC = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
    const val ADDRESS = "0x9858EfFD232B4033E47d90003D41EC34EcaEda94"

    fun save(context: Context, mnemonic: String = MNEMONIC, sponsorId: String = "POP-ROOT-SPON"): String {
        AndroidKeyStoreStub.install()
        val keyPair = EvmCrypto.deriveBip44KeyPair(mnemonic)
        val address = Keys.toChecksumAddress(Keys.getAddress(keyPair))
        context.getSharedPreferences("pop_wallet_prefs", Context.MODE_PRIVATE).edit()
            .putString("node_address", address)
            .putString("node_mnemonic", KeyStoreHelper.encrypt(mnemonic))
            .putString("node_private_key", KeyStoreHelper.encrypt(Numeric.toHexStringWithPrefixZeroPadded(keyPair.privateKey, 64)))
            .putString("sponsor_id", sponsorId)
            .commit()
        return address
    }
}
