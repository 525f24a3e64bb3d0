package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

// === SHOW CHOOSE DATE DIALOG ACTION ===
internal class ShowChooseDateDialogAction(private val showChooseDateDialog: MutableState<Boolean>) : () -> Unit {
    /**
     * Only ever sets true; this action never closes the dialog.
     */
    override fun invoke() {
        showChooseDateDialog.value = true
    }
}
// === END SHOW CHOOSE DATE DIALOG ACTION ===
