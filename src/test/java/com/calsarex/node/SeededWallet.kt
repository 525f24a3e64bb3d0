package com.calsarex.node

import android.content.Context
import com.calsarex.node.wallet.EvmCrypto
import com.calsarex.node.wallet.KeyStoreHelper
import org.web3j.crypto.Keys
import org.web3j.utils.Numeric

/** Saves a wallet the way the app stores one (prefs "pop_wallet_prefs", keys encrypted). */
object SeededWallet {
    const val MNEMONIC = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"

    fun save(context: Context, mnemonic: String = MNEMONIC, sponsorId: String = "DHURI-ROOT-SPON"): String {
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
