/*
 * Launches the supplied picker with a MIME filter for any image type; the launcher's callback
 * receives the chosen Uri or null.
 */
package com.calsarex.node

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/* Pick image */
internal class PickImageAction(
    private val imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        imagePickerLauncher.launch("image/*")
    }
}
