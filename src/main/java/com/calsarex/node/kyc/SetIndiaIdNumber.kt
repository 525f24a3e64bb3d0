/*
 * Text-change callback that stores each edited value, unfiltered, into the shared India ID-number
 * state.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

internal class SetIndiaIdNumber(
    private val indiaIdNumberDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        indiaIdNumberDelegate.value = it
    }
}
