/*
 * Sets the shared receive-dialog flag to true on invoke, requesting that dialog.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class ShowReceiveDialogAction(private val showReceiveDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showReceiveDialog.value = true
    }
}
