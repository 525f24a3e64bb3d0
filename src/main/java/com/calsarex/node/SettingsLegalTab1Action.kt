/*
 * Selects tab 1, then sets the visibility flag so the settings legal dialog opens on that tab.
 */
package com.calsarex.node

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class SettingsLegalTab1Action(
    private val settingsLegalTab: MutableIntState,
    private val showSettingsLegalDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        settingsLegalTab.intValue = 1
        showSettingsLegalDialog.value = true
    }
}
