/*
 * Shows a tab's label on a single line at 9.5 sp, bold while selectedTab equals this tab's index
 * and medium otherwise.
 */
package com.calsarex.node

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

/**
 * Label of a bottom navigation tab, bold while the tab is selected.
 */
class TabLabelContent(
    private val tab: TabItem,
    private val index: Int,
    private val selectedTab: androidx.compose.runtime.MutableIntState
) {
    @Composable
    operator fun invoke() {
        // softWrap false together with maxLines 1 keeps long labels from wrapping in the narrow
        // item, and any overflow is cut with an ellipsis.
        Text(
            text = tab.label,
            fontSize = 9.5.sp,
            fontWeight = if (selectedTab.intValue == index) FontWeight.Bold else FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}
