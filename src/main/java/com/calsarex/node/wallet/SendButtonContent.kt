/*
 * Draws the inside of the send button from isSending. While a transfer is in flight it shows a
 * small white spinner; otherwise it shows a fingerprint icon and the "Authorize & Send" label.
 * Because the value is read during composition, any change to isSending redraws this content.
 */
package com.calsarex.node.wallet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class SendButtonContent(
    private val isSending: MutableState<Boolean>,
) {
    /**
     * It is declared on RowScope, so it can only be called where a row receiver exists, and its
     * children are laid out side by side.
     */
    @Composable
    fun RowScope.Content() {
        if (isSending.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            Icon(
                Icons.Filled.Fingerprint,
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            Spacer(Modifier.width(6.dp))
            Text("Authorize & Send", fontWeight = FontWeight.Bold)
        }
    }
}
