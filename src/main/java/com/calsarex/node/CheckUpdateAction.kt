/*
 * Starts the update only when state has an update flagged and a non-blank download URL; otherwise
 * it shows a toast saying the app is current.
 */
package com.calsarex.node

import android.content.Context
import android.widget.Toast

class CheckUpdateAction(
    private val state: PopNodeUiState,
    private val onStartUpdate: () -> Unit,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        if (state.updateAvailable && state.updateDownloadUrl.isNotBlank()) {
            onStartUpdate()
        } else {
            Toast.makeText(context, "You are on the latest version (v0.2.47)!", Toast.LENGTH_SHORT).show()
        }
    }
}
