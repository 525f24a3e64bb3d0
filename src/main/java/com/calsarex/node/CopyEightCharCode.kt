/*
 * Puts the code given at construction on the system clipboard as plain text and confirms with a
 * short toast, as a no-argument callback.
 */
package com.calsarex.node

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

class CopyEightCharCode(
    private val context: Context,
    private val eightCharCode: String
) : () -> Unit {
    override fun invoke() {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label only describes the clip; the copied text is the code itself.
        val clip = ClipData.newPlainText("DHURI 8-Char Code", eightCharCode)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "8-Char Code Copied: $eightCharCode", Toast.LENGTH_SHORT).show()
    }
}
