/*
 * Click handler that sets the shared global ID-type state to the driving-licence option.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

internal class SetGlobalIdDrivingLicense(
    private val globalIdType: MutableState<KycIdType>,
) : () -> Unit {
    override fun invoke() {
        globalIdType.value = KycIdType.DRIVING_LICENSE
    }
}
