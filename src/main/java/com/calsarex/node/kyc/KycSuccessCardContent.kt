/*
 * Draws the success card shown after verification: a checkmark badge, a headline and explanation,
 * three label/value rows for score boost, region and attestation receipt, and two full-width
 * buttons. Its composable invoke takes the ColumnScope of the card it fills. Region and receipt are read from MutableState, so the card
 * recomposes when either changes. It writes state only through its button handlers: Share
 * Certificate sets the dialog flag via KycShowCertDialogOpen, and Done runs KycCompleteAndBack,
 * which fires the completion callback before navigating back.
 */
package com.calsarex.node.kyc

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calsarex.node.AppColors

/**
 * Takes two navigation callbacks plus three state holders owned by the caller; region and receipt
 * are only read here, and the dialog flag is only written, through the share button.
 */
@Suppress("FunctionName")
internal class KycSuccessCardContent(
    private val onKycCompleted: () -> Unit,
    private val onBack: () -> Unit,
    private val selectedRegion: MutableState<KycRegion>,
    private val successReceipt: MutableState<String>,
    private val showCertDialog: MutableState<Boolean>,
) {
    /**
     * The ColumnScope argument is not used; all children go inside a new Column with 24dp padding
     * that centers them horizontally.
     */
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        // Success summary
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Checkmark icon
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape)
                    .background(AppColors.accent()),
                contentAlignment = Alignment.Center,
            ) {
                // The icon is decorative and has no content description, so accessibility services
                // skip it and rely on the headline text below.
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = Color.White,
                )
            }
            Spacer(
                modifier = Modifier.height(16.dp),
            )
            Text(
                text = "Identity Successfully Verified!",
                color = AppColors.textPrimary(),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Spacer(
                modifier = Modifier.height(6.dp),
            )
            // Body text uses textPrimary at 75% opacity and the row labels below use 70%, so the
            // values stand out more than their labels.
            Text(
                text = "Your node is now recognized as a Tier-1 Verified PoP Node with anti-sybil proof. All personal data is stored 100% off-chain encrypted on your device.",
                color = AppColors.textPrimary().copy(alpha = 0.75f),
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(
                modifier = Modifier.height(20.dp),
            )
            HorizontalDivider(color = AppColors.divider())
            Spacer(
                modifier = Modifier.height(16.dp),
            )
            // Detail rows
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = "Score Boost:",
                    color = AppColors.textPrimary().copy(alpha = 0.7f),
                    fontSize = 13.sp,
                )
                // The score boost value is a fixed string, not derived from any state passed in.
                Text(
                    text = "+5.0 PoP Score (Active)",
                    color = AppColors.accent(),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            Spacer(
                modifier = Modifier.height(8.dp),
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = "Region / Jurisdiction:",
                    color = AppColors.textPrimary().copy(alpha = 0.7f),
                    fontSize = 13.sp,
                )
                // Only KycRegion.INDIA gets the DigiLocker label; every other region value, not
                // just GLOBAL, falls into the Global branch.
                val regionDisplay = if (selectedRegion.value == KycRegion.INDIA) {
                    "India 🇮🇳 (DigiLocker)"
                } else {
                    "Global 🌍"
                }
                Text(
                    text = regionDisplay,
                    color = AppColors.textPrimary(),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            Spacer(
                modifier = Modifier.height(8.dp),
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = "On-Chain Attestation:",
                    color = AppColors.textPrimary().copy(alpha = 0.7f),
                    fontSize = 13.sp,
                )
                // Long receipts are shortened to their first 10 and last 6 characters
                val receiptDisplay = successReceipt.value.let { receipt ->
                    if (receipt.length > 16) {
                        // This branch applies only above 16 characters: a 17-character receipt
                        // becomes 10 + 3 + 6 = 19 characters, slightly longer than the original,
                        // while a 64-character receipt shrinks to 19.
                        receipt.take(10) + "..." + receipt.takeLast(6)
                    } else {
                        // Receipts of 16 characters or fewer are shown exactly as stored.
                        receipt
                    }
                }
                // Monospace keeps the receipt characters evenly spaced, and the text is 12sp, one
                // size smaller than the 13sp labels.
                Text(
                    text = receiptDisplay,
                    color = AppColors.accentSecondary(),
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace,
                )
            }
            // The share handler below is wrapped in remember with no keys, so one
            // KycShowCertDialogOpen instance is reused across recompositions instead of being
            // rebuilt each time.
            Spacer(
                modifier = Modifier.height(20.dp),
            )
            // Secondary action — Share Certificate
            OutlinedButton(
                onClick = remember { KycShowCertDialogOpen(showCertDialog) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(1.5.dp, AppColors.accent()),
            ) {
                Text("Share Certificate", color = AppColors.accent())
            }
            // The Done handler below is remembered with both callbacks as keys, so a new
            // KycCompleteAndBack is built only when onKycCompleted or onBack changes identity.
            Spacer(
                modifier = Modifier.height(10.dp),
            )
            // Primary action — Done
            Button(
                onClick = remember(onKycCompleted, onBack) { KycCompleteAndBack(onKycCompleted, onBack) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColors.accent(),
                ),
            ) {
                // Pressing Done runs onKycCompleted and then onBack, in the order fixed by
                // KycCompleteAndBack.
                Text("Done — Back to Node Status")
            }
        }
    }
}
