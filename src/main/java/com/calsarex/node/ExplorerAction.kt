package com.calsarex.node

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calsarex.node.network.NetworkConfig

/**
 * Opens the chain's block explorer in the browser.
 */
class ExplorerAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        // Like OpenWebsiteAction, a device without a viewer makes the tap do nothing.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(NetworkConfig.explorerUrl)))
        } catch (e: Throwable) {
        }
    }
}
