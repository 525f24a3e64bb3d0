/*
 * Renders the DigiLocker card body as a column with a status header, a picker button and, once a
 * document is accepted, a hash summary. Four shared inputs drive it. The uploaded flag switches
 * the icon, colours and wording, the name and hash states fill in the text, and the launcher is
 * wrapped into the button's click handler. The card only reads these states and never writes them.
 * Every `.value` read recomposes the card when whatever sets the flag, name and hash changes them.
 */
package com.calsarex.node.kyc

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calsarex.node.AppColors

/** Content of the DigiLocker document upload card. */
internal class DigiLockerUploadCard(
    private val isDigiLockerDocUploaded: MutableState<Boolean>,
    private val uploadedDocName: MutableState<String>,
    private val documentPickerLauncher: ActivityResultLauncher<Array<String>>,
    private val uploadedDocHash: MutableState<String>,
) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(modifier = Modifier.padding(14.dp)) {
            // SpaceBetween keeps the button against the right edge, while the weighted inner row
            // takes whatever width is left.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) measures this row after the button, so a long name or hint wraps
                // instead of pushing the button off the card.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Icon and tint both follow the flag: a check in the success colour once
                    // uploaded, otherwise a document icon in the dimmed text colour. A null description
                    // marks the icon as decorative for accessibility.
                    Icon(
                        imageVector = if (isDigiLockerDocUploaded.value) Icons.Filled.CheckCircle else Icons.Filled.Description,
                        contentDescription = null,
                        tint = if (isDigiLockerDocUploaded.value) AppColors.success else AppColors.TextPrimary.copy(alpha = 0.6f),
                        modifier = Modifier.size(26.dp),
                    )
                    Spacer(Modifier.width(10.dp))
                    Column {
                        Text(
                            text = if (isDigiLockerDocUploaded.value) "✅ DigiLocker Document Verified" else "Route 3: Upload DigiLocker Document",
                            color = AppColors.TextPrimary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        // After upload, the subtitle shows the stored document name. Before that,
                        // it shows the route hint.
                        Text(
                            text = if (isDigiLockerDocUploaded.value) uploadedDocName.value else "e-Aadhaar or PAN PDF directly from DigiLocker (100% Free • Zero API / License Required)",
                            color = AppColors.TextPrimary.copy(alpha = 0.7f),
                            fontSize = 10.5.sp,
                        )
                    }
                }
                Spacer(Modifier.width(8.dp))
                // A fresh OpenDocumentPicker and label object are built on each recomposition.
                // Both only hold references to the shared launcher and state, so nothing is lost
                // between frames. The container colour matches the icon tint.
                Button(
                    onClick = OpenDocumentPicker(documentPickerLauncher),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = if (isDigiLockerDocUploaded.value) AppColors.success else AppColors.TextPrimary.copy(alpha = 0.6f)),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp),
                    content = { UploadDocumentButtonContent(isDigiLockerDocUploaded)(this) },
                )
            }

            // Both conditions are required. With the flag set but a blank or whitespace-only hash,
            // only the header shows, and the hash row and legal note stay hidden.
            if (isDigiLockerDocUploaded.value && !uploadedDocHash.value.isBlank()) {
                Spacer(Modifier.height(10.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(AppColors.cardSurface.copy(alpha = 0.25f))
                        .padding(horizontal = 8.dp, vertical = 5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Abbreviates the hash to its first 18 and last 8 characters. For example, a
                    // 64-character value prints characters 1–18, "...", then 57–64. take and
                    // takeLast never fail on shorter input: a 10-character hash prints whole, then
                    // again as its overlapping last 8.
                    Text(
                        text = "SHA-256: ${uploadedDocHash.value.take(18)}...${uploadedDocHash.value.takeLast(8)}",
                        color = AppColors.success,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily.Monospace,
                    )
                }
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "⚖️ Valid Electronic Record under IT Act 2000 Sec 4 & PMLA 2002 Rule 9",
                    color = AppColors.TextPrimary.copy(alpha = 0.6f),
                    fontSize = 9.5.sp,
                )
            }
        }
    }
}
