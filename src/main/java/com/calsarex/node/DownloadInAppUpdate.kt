/*
 * Starts an update download from the URL held in the UI state and writes its progress and failures
 * back into that state, where composables reading it pick up the change. Each callback replaces
 * the whole state with a copy instead of changing fields in place.
 */
package com.calsarex.node

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.calsarex.node.update.AppUpdateManager

suspend fun downloadInAppUpdate(context: Context, uiState: MutableState<PopNodeUiState>) {
    // The URL is read once, before the download starts, so later changes to the state do not
    // change which file is fetched.
    val downloadUrl = uiState.value.updateDownloadUrl
    // Progress is a fraction; 0.375 shows "Downloading: 37%" because toInt truncates. On error,
    // updateProgress keeps its last value.
    AppUpdateManager.downloadAndInstall(
        context = context,
        downloadUrl = downloadUrl,
        onProgress = { progress ->
            uiState.value = uiState.value.copy(
                updateProgress = progress,
                updateStatusMessage = "Downloading: ${(progress * 100).toInt()}%"
            )
        },
        onError = { error ->
            uiState.value = uiState.value.copy(
                isDownloadingUpdate = false,
                updateStatusMessage = ""
            )
            Toast.makeText(context, "Update download failed: $error", Toast.LENGTH_LONG).show()
        }
    )
}
