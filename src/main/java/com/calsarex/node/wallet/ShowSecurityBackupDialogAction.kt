/*
 * Requests the security backup dialog by setting its shared Boolean state to true when invoked.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class ShowSecurityBackupDialogAction(private val showSecurityBackupDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSecurityBackupDialog.value = true
    }
}
