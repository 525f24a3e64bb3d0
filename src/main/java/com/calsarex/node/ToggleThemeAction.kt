/*
 * Function object that passes each invocation to AppTheme.toggle with the held context.
 */
package com.calsarex.node

import android.content.Context

internal class ToggleThemeAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        AppTheme.toggle(context)
    }
}
