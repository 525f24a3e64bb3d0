package com.calsarex.node

import androidx.compose.ui.graphics.Color

// The KYC screen's colours, drawn from the palette (AppPalette.kt), so they follow
// AppTheme.isLightMode like every other colour of the app.
object AppColors {
    fun title(): Color = appText
    fun textPrimary(): Color = appText
    fun onSurface(): Color = appText
    fun background(): Color = darkSurface
    fun surface(): Color = darkCard
    fun border(): Color = appBorder
    fun divider(): Color = appBorder
    fun activeSurface(): Color = pastelGreenBox
    fun activeBorder(): Color = green500
    fun accent(): Color = green500
    fun accentSecondary(): Color = cyan500
    fun success(): Color = green500
    fun muted(): Color = if (AppTheme.isLightMode) Color(0xFF64748B) else Color(0xFF94A3B8)

    val TextPrimary: Color get() = appText
    val Accent: Color get() = green500
    val SuccessContainer: Color get() = pastelGreenBox
    val SuccessBorder: Color get() = green500
    val cardSurface: Color get() = darkCard
    val success: Color get() = green500
}
