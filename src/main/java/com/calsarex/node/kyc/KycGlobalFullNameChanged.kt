/*
 * A text-change handler that copies each new full-name value straight into shared state, with no
 * trimming or validation.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class KycGlobalFullNameChanged(
    private val globalFullName: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        globalFullName.value = text
    }
}
