/*
 * A selection handler that writes GLOBAL into the shared region state, which the success card's
 * region row reads.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class KycSelectGlobal(
    private val selectedRegion: MutableState<KycRegion>,
) : () -> Unit {
    override fun invoke() {
        selectedRegion.value = KycRegion.GLOBAL
    }
}
