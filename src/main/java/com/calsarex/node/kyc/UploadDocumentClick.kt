/*
 * Wraps a document picker launcher as a plain click callback that opens the picker.
 */
package com.calsarex.node.kyc

import androidx.activity.compose.ManagedActivityResultLauncher
import android.net.Uri

internal class UploadDocumentClick(
    private val documentPickerLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>
) : () -> Unit {
    override fun invoke() {
        // Limits the picker to PDFs and any image type.
        documentPickerLauncher.launch(arrayOf("application/pdf", "image/*"))
    }
}
