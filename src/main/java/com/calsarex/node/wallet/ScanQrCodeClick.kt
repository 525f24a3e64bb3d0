/*
 * Opens the camera barcode scanner to read a recipient address. It builds scan options limited to
 * QR codes, with a prompt and a beep, and hands them to the activity-result launcher, whose
 * registered callback receives the scan.
 */
package com.calsarex.node.wallet

import android.content.Context
import android.widget.Toast

import androidx.activity.compose.ManagedActivityResultLauncher

import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions

class ScanQrCodeClick(
    private val qrScanLauncher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        try {
            val scanOptions = ScanOptions().apply {
                setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                setPrompt("Scan Recipient Wallet QR Code")
                setBeepEnabled(true)
            }
            qrScanLauncher.launch(scanOptions)
        } catch (e: Throwable) {
            Toast.makeText(context, "Camera scanner error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
