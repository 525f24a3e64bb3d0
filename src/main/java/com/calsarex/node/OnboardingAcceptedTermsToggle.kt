/*
 * Sets the terms-and-privacy checkbox value in shared Compose state and clears the error text on
 * every change.
 */
package com.calsarex.node

import androidx.compose.runtime.MutableState

internal class OnboardingAcceptedTermsToggle(
    private val acceptedTermsAndPrivacy: MutableState<Boolean>,
    private val errorMessage: MutableState<String>
) {
    operator fun invoke(isChecked: Boolean) {
        acceptedTermsAndPrivacy.value = isChecked
        errorMessage.value = ""
    }
}
