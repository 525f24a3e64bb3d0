/*
 * A text-change handler that copies each new country value straight into shared state, unchanged
 * and unvalidated.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class KycGlobalCountryChanged(
    private val globalCountry: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        globalCountry.value = text
    }
}
