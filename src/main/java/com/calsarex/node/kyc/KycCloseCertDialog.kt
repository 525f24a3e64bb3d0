/*
 * A dismiss handler that clears the shared certificate-dialog flag, undoing what
 * KycShowCertDialogOpen sets.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class KycCloseCertDialog(
    private val showCertDialogDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showCertDialogDelegate.value = false
    }
}
