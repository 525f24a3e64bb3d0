/*
 * Stores the terms-and-privacy checkbox value in shared Compose state and clears the shared error
 * text, mirroring the disclaimer handler.
 */
package com.calsarex.node

import androidx.compose.runtime.MutableState

/* Terms accepted */
internal class TermsAcceptedHandler(
    private val acceptedTermsAndPrivacy: MutableState<Boolean>,
    private val errorMessage: MutableState<String>
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        acceptedTermsAndPrivacy.value = isChecked
        errorMessage.value = ""
    }
}
