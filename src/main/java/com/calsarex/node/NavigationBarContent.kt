/*
 * Builds one Material 3 navigation bar item for each entry of tabs, using the entry's list
 * position as its tab number. The shared selectedTab state decides which item is highlighted.
 * Clicks go to TabClickAction, which may delay the switch. Icon and label are built on the spot
 * from TabIconContent and TabLabelContent.
 */
package com.calsarex.node

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Items of the bottom navigation bar, one per tab.
 */
class NavigationBarContent(
    private val tabs: List<TabItem>,
    private val selectedTab: androidx.compose.runtime.MutableIntState,
    private val context: android.content.Context
) {
    /**
     * Declared on RowScope because NavigationBarItem must be placed inside a row, such as a
     * NavigationBar's content.
     */
    @Composable
    operator fun RowScope.invoke() {
        tabs.forEachIndexed { index, item ->
            val selected = selectedTab.intValue == index
            // If selectedTab holds an index outside tabs, no item is highlighted.
            NavigationBarItem(
                selected = selected,
                onClick = TabClickAction(index, context, selectedTab),
                icon = { TabIconContent(item)() },
                label = { TabLabelContent(item, index, selectedTab)() },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = green500,
                    selectedTextColor = green500,
                    indicatorColor = pastelGreenBox,
                    unselectedIconColor = if (AppTheme.isLightMode) Color(0xFF64748B) else Color.White.copy(alpha = 0.6f),
                    unselectedTextColor = if (AppTheme.isLightMode) Color(0xFF64748B) else Color.White.copy(alpha = 0.6f)
                )
            )
        }
    }
}
