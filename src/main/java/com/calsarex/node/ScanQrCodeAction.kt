/*
 * Builds scan options limited to QR codes, with a prompt and a beep, and launches the scanner with
 * them; the scan result goes to the launcher's callback. If building or launching throws, a short
 * toast shows the exception message, and the exception is not rethrown.
 */
package com.calsarex.node

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions

/* Scan QR code */
internal class ScanQrCodeAction(
    private val qrScanLauncher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        try {
            val options = ScanOptions()
            options.setDesiredBarcodeFormats("QR_CODE")
            options.setPrompt("Scan DHURI (DHR) Node Recovery QR Code")
            options.setBeepEnabled(true)
            qrScanLauncher.launch(options)
        } catch (e: Exception) {
            Toast.makeText(context, "Camera scanner launch error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
