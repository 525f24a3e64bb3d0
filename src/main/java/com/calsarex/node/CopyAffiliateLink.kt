/*
 * Copies the invite URL given at construction to the system clipboard as plain text and shows a
 * short toast with it, as a no-argument function that can serve as a callback.
 */
package com.calsarex.node

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

class CopyAffiliateLink(
    private val context: Context,
    private val affiliateInviteUrl: String
) : () -> Unit {
    override fun invoke() {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("DHURI Affiliate Invite Link", affiliateInviteUrl)
        // Replaces whatever the primary clip held before.
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "Affiliate Link Copied: $affiliateInviteUrl", Toast.LENGTH_SHORT).show()
    }
}
