package com.calsarex.node

import android.content.Context

internal class ToggleThemeAction(private val context: Context) {
    /**
     * Lets callers pass the toggle as a no-argument handler.
     */
    operator fun invoke() {
        AppTheme.toggle(context)
    }
}
