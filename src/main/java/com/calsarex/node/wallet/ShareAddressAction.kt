/*
 * Opens the system share chooser with a plain-text message that contains the node address.
 */
package com.calsarex.node.wallet

import android.content.Context
import android.content.Intent
import android.util.Log

internal class ShareAddressAction(private val context: Context, private val nodeAddress: String) : () -> Unit {
    override fun invoke() {
        try {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, "My DHURI Blockchain Wallet Address: $nodeAddress")
                type = "text/plain"
            }
            // Wrapping the intent in createChooser shows the app picker, and any failure from
            // startActivity is caught and only logged.
            context.startActivity(Intent.createChooser(sendIntent, "Share DHURI Wallet Address"))
        } catch (t: Throwable) {
            Log.w("ReceiveDialog", "Share address error: ${t.message}")
        }
    }
}
