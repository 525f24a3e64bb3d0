/*
 * Click handler that opens the system document picker, limited to PDFs and any image type.
 */
package com.calsarex.node.kyc

import androidx.activity.result.ActivityResultLauncher

internal class OpenDocumentPicker(
    private val documentPickerLauncher: ActivityResultLauncher<Array<String>>,
) : () -> Unit {
    override fun invoke() {
        documentPickerLauncher.launch(arrayOf("application/pdf", "image/*"))
    }
}
