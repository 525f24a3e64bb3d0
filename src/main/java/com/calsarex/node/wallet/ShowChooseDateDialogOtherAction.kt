/*
 * When invoked, sets the shared choose-date dialog flag to true so that the dialog is requested.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class ShowChooseDateDialogOtherAction(private val showChooseDateDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showChooseDateDialog.value = true
    }
}
