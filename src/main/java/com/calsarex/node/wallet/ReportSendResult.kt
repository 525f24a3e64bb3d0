/*
 * Stores msg in errorMessage and clears isSending, which ends the sending state.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal fun reportSendResult(msg: String, errorMessage: MutableState<String>, isSending: MutableState<Boolean>) {
    errorMessage.value = msg
    isSending.value = false
}
