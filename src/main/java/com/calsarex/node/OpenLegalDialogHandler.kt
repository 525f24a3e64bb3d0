/*
 * Stores the chosen tab index and raises the show-legal-dialog flag, so one callback can open the
 * dialog at whatever tab the caller passes.
 */
package com.calsarex.node

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/* Open legal dialog */
internal class OpenLegalDialogHandler(
    private val initialLegalTab: MutableIntState,
    private val showLegalDialog: MutableState<Boolean>
) : (Int) -> Unit {
    override fun invoke(tabIndex: Int) {
        initialLegalTab.intValue = tabIndex
        showLegalDialog.value = true
    }
}
