/*
 * Composable label that names the ID-number field after the currently selected global ID type.
 */
package com.calsarex.node.kyc

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class GlobalIdNumberLabel(
    private val globalIdType: MutableState<KycIdType>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading the state's value makes this label recompose whenever the type setters change
        // it.
        Text(text = "${globalIdType.value.displayName} Number")
    }
}
