package com.calsarex.node.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.calsarex.node.wallet.WalletManager

/**
 * Restarts the PoP Node foreground service automatically after device reboot.
 *
 * Only starts the service if a wallet has already been initialized —
 * if the user hasn't set up a wallet yet, this is a no-op.
 */
class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other broadcast delivered here is ignored, so only boot completion can start the
        // node.
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return

        // Only start if a wallet exists
        val walletManager = WalletManager()
        if (!walletManager.hasSavedWallet(context)) {
            Log.i("PopBootReceiver", "Device booted — skipping auto-start (no wallet initialized yet)")
            return
        }

        Log.i("PopBootReceiver", "Device booted — starting PoP Node service")

        val serviceIntent = Intent(context, NodeForegroundService::class.java).apply {
            action = "com.calsarex.node.START"
        }
        // The service must call startForeground within a few seconds of this call, or the system
        // stops it and reports an error.
        context.startForegroundService(serviceIntent)
    }
}
