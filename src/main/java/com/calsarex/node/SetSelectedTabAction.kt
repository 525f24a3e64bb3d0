/*
 * A callback that, when run, makes targetTab the selected tab index.
 */
package com.calsarex.node

class SetSelectedTabAction(
    private val targetTab: Int,
    private val selectedTab: androidx.compose.runtime.MutableIntState
) : () -> Unit {
    override fun invoke() {
        selectedTab.intValue = targetTab
    }
}
