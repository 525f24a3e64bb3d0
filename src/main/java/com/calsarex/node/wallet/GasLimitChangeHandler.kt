/*
 * Keeps only the digits of edited gas limit text, so "21,000" becomes "21000".
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class GasLimitChangeHandler(
    private val gasLimitInput: MutableState<String>
) : (String) -> Unit {
        override operator fun invoke(text: String) { gasLimitInput.value = text.filter { c -> c.isDigit() } }
}
