/*
 * Wraps a Compose error state as a string callback that stores each failure message with a
 * biometric prefix.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class BiometricErrorHandler(
    private val errorMessage: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(err: String) {
        errorMessage.value = "Biometric authentication failed: $err"
    }
}
