/*
 * Copies the mnemonic string to the system clipboard as plain text and confirms it with a short
 * toast.
 */
package com.calsarex.node.wallet

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.widget.Toast

internal class CopyMnemonicAction(private val context: Context, private val mnemonicStr: String) : () -> Unit {
    override fun invoke() {
        // Any Throwable, such as a failed clipboard cast, is only logged, so the success toast is
        // skipped.
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("DHURI Mnemonic", mnemonicStr)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "Mnemonic Seed Phrase Copied!", Toast.LENGTH_SHORT).show()
        } catch (t: Throwable) {
            Log.w("BackupDialog", "Copy mnemonic error: ${t.message}")
        }
    }
}
