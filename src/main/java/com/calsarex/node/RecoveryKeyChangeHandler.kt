/*
 * Mirrors every edit of the recovery-key field into shared state and clears the shared error text,
 * so an old error vanishes while typing.
 */
package com.calsarex.node

import androidx.compose.runtime.MutableState

/* Recovery key change */
internal class RecoveryKeyChangeHandler(
    private val recoveryKeyInput: MutableState<String>,
    private val errorMessage: MutableState<String>
) : (String) -> Unit {
    override fun invoke(input: String) {
        recoveryKeyInput.value = input
        errorMessage.value = ""
    }
}
