/*
 * Holds the light or dark theme flag as Compose state and saves it in private shared preferences;
 * call init before reading it so the stored choice replaces the default.
 */
package com.calsarex.node

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object AppTheme {
    var isLightMode by mutableStateOf(true) // Defaults to light mode

    fun init(context: android.content.Context) {
        val prefs = context.getSharedPreferences("dhuri_ui_prefs", android.content.Context.MODE_PRIVATE)
        isLightMode = prefs.getBoolean("light_mode_v2", true)
    }

    /**
     * Flips the flag first, then writes the new value in the background with apply.
     */
    fun toggle(context: android.content.Context) {
        isLightMode = !isLightMode
        val prefs = context.getSharedPreferences("dhuri_ui_prefs", android.content.Context.MODE_PRIVATE)
        prefs.edit().putBoolean("light_mode_v2", isLightMode).apply()
    }
}
