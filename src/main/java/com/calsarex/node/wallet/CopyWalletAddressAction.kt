/*
 * Copies the wallet address from the UI state to the system clipboard as plain text and confirms
 * with a short toast. Any failure, such as the clipboard service not being available, is caught
 * and only logged, so invoking this handler does not throw.
 */
package com.calsarex.node.wallet

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.widget.Toast
import com.calsarex.node.PopNodeUiState

internal class CopyWalletAddressAction(
        private val context: Context,
        private val state: PopNodeUiState
) : () -> Unit {
    override fun invoke() {
        try {
            val cm =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("DHURI Wallet Address", state.address))
            Toast.makeText(context, "Wallet Address Copied!", Toast.LENGTH_SHORT).show()
        } catch (e: Throwable) {
            Log.w("WalletScreen", "Copy address failed: ${e.message}")
        }
    }
}
