/*
 * Click handler that sets the shared India ID-type state to Aadhaar, which relabels the number
 * field.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

internal class SetIndiaIdAadhaar(
    private val indiaIdType: MutableState<KycIdType>,
) : () -> Unit {
    override fun invoke() {
        indiaIdType.value = KycIdType.AADHAAR
    }
}
