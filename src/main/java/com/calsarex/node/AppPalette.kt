package com.calsarex.node

import androidx.compose.ui.graphics.Color

// The app's colours. Each one reads AppTheme.isLightMode, so composables that use it recompose
// and recolour when the theme is toggled.
private fun themed(light: Long, dark: Long) = Color(if (AppTheme.isLightMode) light else dark)

val green500: Color get() = themed(0xFF16A34A, 0xFF22C55E)
val pastelGreenBox: Color get() = themed(0xFFDCFCE7, 0xFF14532D)
val darkCard: Color get() = themed(0xFFFFFFFF, 0xFF1E293B)
val darkSurface: Color get() = themed(0xFFF1F5F9, 0xFF0F172A)
val canvasDark: Color get() = themed(0xFF0F172A, 0xFF020617)
val appBorder: Color get() = themed(0xFFCBD5E1, 0xFF334155)
val appText: Color get() = themed(0xFF0F172A, 0xFFF1F5F9)
val amber500: Color get() = themed(0xFFD97706, 0xFFF59E0B)
val cyan500: Color get() = themed(0xFF0891B2, 0xFF06B6D4)
val geckoLime: Color get() = themed(0xFF65A30D, 0xFF84CC16)
val red500: Color get() = themed(0xFFDC2626, 0xFFEF4444)
val purple500: Color get() = themed(0xFF9333EA, 0xFFA855F7)
