/*
 * Click handler that switches the shared India ID-type state to the PAN option.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

internal class SetIndiaIdPan(
    private val indiaIdType: MutableState<KycIdType>,
) : () -> Unit {
    override fun invoke() {
        indiaIdType.value = KycIdType.PAN
    }
}
