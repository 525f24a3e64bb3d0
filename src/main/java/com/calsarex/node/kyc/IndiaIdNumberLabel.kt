/*
 * Composable label for the India ID-number field that states the expected format of the selected
 * type. Any type other than AADHAAR gets the PAN wording, not only PAN itself.
 */
package com.calsarex.node.kyc

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class IndiaIdNumberLabel(
    private val indiaIdType: MutableState<KycIdType>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = if (indiaIdType.value == KycIdType.AADHAAR) {
                "Aadhaar Number (12 digits)"
            } else {
                "PAN Number (10 alphanumeric)"
            },
        )
    }
}
