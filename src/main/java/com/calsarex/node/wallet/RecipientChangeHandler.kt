/*
 * Stores edited recipient text trimmed of surrounding whitespace and clears any error message on
 * every change.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class RecipientChangeHandler(
    private val recipientAddress: MutableState<String>,
    private val errorMessage: MutableState<String>
) : (String) -> Unit {
        override operator fun invoke(text: String) { recipientAddress.value = text.trim(); errorMessage.value = "" }
}
