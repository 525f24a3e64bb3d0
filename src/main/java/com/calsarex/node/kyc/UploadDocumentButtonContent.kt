/*
 * Draws the picker button's text from the shared uploaded flag. The same button reads as a first
 * selection before a document is accepted and as a replacement afterwards.
 */
package com.calsarex.node.kyc

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Label of the document picker button. */
internal class UploadDocumentButtonContent(
    private val isDigiLockerDocUploaded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(buttonScope: RowScope) {
        // Reading the flag here recomposes the label when it flips. For example, false to true
        // switches "Select PDF" to "Change".
        Text(
            text = if (isDigiLockerDocUploaded.value) "Change" else "Select PDF",
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
