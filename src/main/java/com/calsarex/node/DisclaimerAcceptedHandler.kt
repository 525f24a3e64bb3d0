/*
 * Stores the disclaimer checkbox's new value in shared Compose state and clears the shared error
 * text on every toggle.
 */
package com.calsarex.node

import androidx.compose.runtime.MutableState

/* Disclaimer accepted */
internal class DisclaimerAcceptedHandler(
    private val acceptedDisclaimer: MutableState<Boolean>,
    private val errorMessage: MutableState<String>
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        acceptedDisclaimer.value = isChecked
        errorMessage.value = ""
    }
}
