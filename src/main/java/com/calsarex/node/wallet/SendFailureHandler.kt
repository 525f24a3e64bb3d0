/*
 * Reports a failed send by showing the exception message, or "Transfer failed" if there is none,
 * and ends the in-progress state.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

class SendFailureHandler(
    private val e: Throwable,
    private val errorMessage: MutableState<String>,
    private val isSending: MutableState<Boolean>,
) {
    fun run() {
        errorMessage.value = e.message ?: "Transfer failed"
        isSending.value = false
    }
}
