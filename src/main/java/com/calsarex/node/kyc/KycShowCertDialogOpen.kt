/*
 * A click handler that raises the certificate dialog by setting the shared Boolean state to true.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class KycShowCertDialogOpen(
    private val showCertDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showCertDialog.value = true
    }
}
