/*
 * Success callback that sets the shared isUnlocked flag to true.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class BiometricSuccessAction(private val isUnlocked: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isUnlocked.value = true
    }
}
