/*
 * Draws the document row of the KYC card, switching its icon, labels and colors on whether a
 * document hash is present. The caller owns the hash and name state and the picker launcher. This
 * code only reads that state and launches the picker, so the row changes to its attached look only
 * once the caller fills the hash. The Attach and Change buttons open the same picker.
 */
package com.calsarex.node.kyc

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calsarex.node.AppColors

/** Content of the KYC document card: upload status on the left, attach/change button on the right. */
@Composable
internal fun ColumnScope.DocumentUploadCard(
    uploadedDocHash: MutableState<String>,
    uploadedDocName: MutableState<String>,
    documentPickerLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>
) {
    // Attached status rests only on the hash, not the name: a whitespace-only hash counts as no
    // document, and a filled hash with an empty name shows a blank second line.
    val hasDoc = uploadedDocHash.value.isNotBlank()
    Row(
        modifier = Modifier.padding(14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The button is measured first and keeps its natural size; weight 1 gives this status side
        // whatever width remains.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null content description the icon is not announced; the text beside it
            // carries the status.
            Icon(
                imageVector = if (hasDoc) Icons.Filled.CheckCircle else Icons.Filled.Add,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = if (hasDoc) AppColors.success() else AppColors.muted()
            )
            Spacer(modifier = Modifier.width(10.dp))
            Column {
                Text(
                    text = if (hasDoc) "✅ Document Attached" else "Upload Passport / ID Document",
                    color = AppColors.onSurface(),
                    fontSize = 12.5.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Once a document is attached, the picked file's name replaces the hint.
                Text(
                    text = if (hasDoc) uploadedDocName.value else "PDF or Photo (SHA-256 hashed locally on phone)",
                    color = AppColors.onSurface().copy(alpha = 0.7f),
                    fontSize = 10.5.sp
                )
            }
        }

        // Uses the same MIME filter as UploadDocumentClick; the container takes the success color
        // once attached.
        Button(
            onClick = { documentPickerLauncher.launch(arrayOf("application/pdf", "image/*")) },
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (hasDoc) AppColors.success() else AppColors.muted()
            ),
            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
        ) {
            // Only the label differs between states; the tap action is identical either way.
            Text(
                if (hasDoc) "Change" else "Attach",
                color = Color.White,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
