/*
 * Opens the project website through a VIEW intent; any Throwable, such as no app handling the
 * link, is caught and ignored.
 */
package com.calsarex.node

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class OpenWebsiteAction(private val context: Context) {
    operator fun invoke() {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.project-site.example")))
        } catch (e: Throwable) {
        }
    }
}
