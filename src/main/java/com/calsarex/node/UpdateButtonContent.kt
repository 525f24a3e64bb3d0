/*
 * Draws the update button's contents from PopNodeUiState each time it recomposes. It always draws
 * a 16dp white leading element, an 8dp gap and bold white text. The flags choose between
 * downloading, update-available and up-to-date views.
 */
package com.calsarex.node

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The rowScope argument is never read, and this suppression covers that.
 */
@Suppress("UNUSED_PARAMETER")
class UpdateButtonContent(
    private val state: PopNodeUiState
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // While a download runs, a spinner takes the icon's place. The status message is shown, or
        // a fixed text when it is empty.
        if (state.isDownloadingUpdate) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(if (state.updateStatusMessage.isNotEmpty()) state.updateStatusMessage else "Downloading update...", fontWeight = FontWeight.Bold, color = Color.White)
        } else {
            // With no download running, an available update shows the SystemUpdate icon and the
            // target version. Otherwise a CheckCircle icon and a check-for-updates label are
            // shown.
            Icon(if (state.updateAvailable) Icons.Default.SystemUpdate else Icons.Default.CheckCircle, null, Modifier.size(16.dp), Color.White)
            Spacer(modifier = Modifier.width(8.dp))
            Text(if (state.updateAvailable) "Update to ${state.latestVersionName}" else "Check for Updates (v0.2.47)", fontWeight = FontWeight.Bold, color = Color.White)
        }
    }
}
