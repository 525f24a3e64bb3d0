/*
 * Opens the import dialog by setting its visibility state to true; calling it again changes
 * nothing.
 */
package com.calsarex.node

import androidx.compose.runtime.MutableState

class ShowImportDialogAction(
    private val showImportDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showImportDialog.value = true
    }
}
