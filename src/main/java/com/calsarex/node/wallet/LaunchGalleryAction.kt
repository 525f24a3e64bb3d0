/*
 * Opens the picker for any image MIME type and shows a short toast with the message if launching
 * throws.
 */
package com.calsarex.node.wallet

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher

internal class LaunchGalleryAction(
    private val imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val context: Context
) : () -> Unit {
        override operator fun invoke() {
                        // Catching Throwable means errors as well as exceptions end in the toast.
                        try { imagePickerLauncher.launch("image/*") }
                        catch (e: Throwable) { Toast.makeText(context, "Gallery error: ${e.message}", Toast.LENGTH_SHORT).show() }
                    }
}
