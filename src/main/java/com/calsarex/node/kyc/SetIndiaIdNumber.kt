/*
 * Text-change callback that stores each edited value, unfiltered, into the shared India ID-number
 * state.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

internal class SetIndiaIdNumber(
    private val indiaIdNumber: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        indiaIdNumber.value = text
    }
}
