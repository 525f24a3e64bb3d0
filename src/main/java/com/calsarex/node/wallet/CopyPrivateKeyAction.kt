/*
 * Puts the private key string on the system clipboard as plain text, then shows a confirmation
 * toast.
 */
package com.calsarex.node.wallet

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.widget.Toast

internal class CopyPrivateKeyAction(private val context: Context, private val privateKeyStr: String) : () -> Unit {
    override fun invoke() {
        // Errors are caught and logged under the BackupDialog tag, so a failed copy shows no toast
        // and does not propagate.
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("DHURI Private Key", privateKeyStr)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "Private Key Copied!", Toast.LENGTH_SHORT).show()
        } catch (t: Throwable) {
            Log.w("BackupDialog", "Copy private key error: ${t.message}")
        }
    }
}
