/*
 * Text-change callback that replaces the shared global ID-number state with each edited value.
 */
package com.calsarex.node.kyc

import androidx.compose.runtime.MutableState

internal class SetGlobalIdNumber(
    private val globalIdNumber: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        globalIdNumber.value = text
    }
}
