/*
 * Error callback that writes the received message, after a failure prefix, into errorMessage.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class SendErrorCallback(private val errorMessage: MutableState<String>) : (String) -> Unit {
    override fun invoke(err: String) {
        errorMessage.value = "Biometric authentication failed: $err"
    }
}
