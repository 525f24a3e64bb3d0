/*
 * Draws a tab's icon at 20 dp and reuses the tab's label as its content description, so
 * accessibility services read the same text that is shown.
 */
package com.calsarex.node

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Icon of a bottom navigation tab.
 */
class TabIconContent(
    private val tab: TabItem
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = tab.icon,
            contentDescription = tab.label,
            modifier = Modifier.size(20.dp)
        )
    }
}
