/*
 * Stores each edited amount text unchanged in shared Compose state and clears any error message.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class AmountInputChangeHandler(
    private val amountInput: MutableState<String>,
    private val errorMessage: MutableState<String>
) : (String) -> Unit {
        override operator fun invoke(text: String) { amountInput.value = text; errorMessage.value = "" }
}
