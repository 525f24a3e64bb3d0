package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

/**
 * Sets error message and stops purchasing.
 */
internal fun reportPurchaseError(
    msg: String,
    errorMessage: MutableState<String>,
    isPurchasing: MutableState<Boolean>
) {
    // Replaces any earlier message.
    errorMessage.value = msg
    isPurchasing.value = false
}
