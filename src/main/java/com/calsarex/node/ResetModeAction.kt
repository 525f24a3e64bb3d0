/*
 * Sets the shared mode back to 0 and clears the shared error text, both held in Compose state the
 * caller owns.
 */
package com.calsarex.node

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/* Reset mode and errors */
internal class ResetModeAction(
    private val mode: MutableIntState,
    private val errorMessage: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        mode.intValue = 0
        errorMessage.value = ""
    }
}
