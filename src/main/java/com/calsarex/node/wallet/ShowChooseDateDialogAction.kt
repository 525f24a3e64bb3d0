/*
 * Requests the choose-date dialog by setting its shared visibility flag to true when invoked.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class ShowChooseDateDialogAction(private val showChooseDateDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showChooseDateDialog.value = true
    }
}
