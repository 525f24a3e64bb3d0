/*
 * Sets the shared send-dialog flag to true whenever it is invoked.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class ShowSendDialogAction(private val showSendDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSendDialog.value = true
    }
}
