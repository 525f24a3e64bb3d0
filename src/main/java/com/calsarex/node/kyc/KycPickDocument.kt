/*
 * Opens the system document picker limited to PDF files and any image type; whoever registered the
 * launcher handles the chosen result.
 */
package com.calsarex.node.kyc

import androidx.activity.compose.ManagedActivityResultLauncher

@Suppress("FunctionName")
internal class KycPickDocument(
    private val documentPickerLauncher: ManagedActivityResultLauncher<Array<String>, *>,
) : () -> Unit {
    override fun invoke() {
        documentPickerLauncher.launch(
            arrayOf("application/pdf", "image/*"),
        )
    }
}
