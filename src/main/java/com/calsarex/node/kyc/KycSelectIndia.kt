/*
 * A selection handler that writes INDIA into the shared region state, replacing any earlier
 * choice.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class KycSelectIndia(
    private val selectedRegion: MutableState<KycRegion>,
) : () -> Unit {
    override fun invoke() {
        selectedRegion.value = KycRegion.INDIA
    }
}
