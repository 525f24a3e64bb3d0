/*
 * Stores edited gas price text trimmed of surrounding whitespace, with no other filtering.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class GasPriceChangeHandler(
    private val gasPriceGweiInput: MutableState<String>
) : (String) -> Unit {
        override operator fun invoke(text: String) { gasPriceGweiInput.value = text.trim() }
}
