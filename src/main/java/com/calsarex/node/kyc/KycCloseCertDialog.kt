/*
 * A dismiss handler that clears the shared certificate-dialog flag, undoing what
 * KycShowCertDialogOpen sets.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class KycCloseCertDialog(
    private val showCertDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showCertDialog.value = false
    }
}
