/*
 * A selection handler that writes INDIA into the shared region state, replacing any earlier
 * choice.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class KycSelectIndia(
    private val selectedRegionDelegate: MutableState<KycRegion>,
) : () -> Unit {
    override fun invoke() {
        selectedRegionDelegate.value = KycRegion.INDIA
    }
}
