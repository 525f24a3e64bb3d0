/*
 * Text-change callback that overwrites the shared India full-name state with each new field value.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

internal class SetIndiaFullName(
    private val indiaFullName: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        indiaFullName.value = text
    }
}
