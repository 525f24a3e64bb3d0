/*
 * Pairs a tab's label text with its vector icon.
 */
package com.calsarex.node

import androidx.compose.ui.graphics.vector.ImageVector

data class TabItem(val label: String, val icon: ImageVector)
