/*
 * Sets the disclaimer checkbox value in shared Compose state and empties the error message on
 * every change.
 */
package com.calsarex.node

import androidx.compose.runtime.MutableState

internal class OnboardingDisclaimerToggle(
    private val acceptedDisclaimer: MutableState<Boolean>,
    private val errorMessage: MutableState<String>
) {
    operator fun invoke(isChecked: Boolean) {
        acceptedDisclaimer.value = isChecked
        errorMessage.value = ""
    }
}
