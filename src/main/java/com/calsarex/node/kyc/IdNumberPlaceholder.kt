/*
 * Renders sample ID text that recomposes whenever the shared ID-type state changes.
 */
package com.calsarex.node.kyc

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Sample ID number in the format of the selected Indian ID type. */
@Composable
internal fun IdNumberPlaceholder(
    indiaIdType: MutableState<KycIdType>
) {
    // Any type besides AADHAAR gets the ten-character sample.
    Text(
        text = if (indiaIdType.value == KycIdType.AADHAAR) "1234 5678 9012" else "ABCDE1234F",
    )
}
