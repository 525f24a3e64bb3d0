/*
 * A selection handler that sets the shared ID-type state to PASSPORT, overwriting any earlier
 * choice.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class KycSelectPassport(
    private val globalIdType: MutableState<KycIdType>,
) : () -> Unit {
    override fun invoke() {
        globalIdType.value = KycIdType.PASSPORT
    }
}
