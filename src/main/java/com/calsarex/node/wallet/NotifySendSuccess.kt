/*
 * Reports a finished send with a long toast, clears isSending, then calls onSendSuccess.
 */
package com.calsarex.node.wallet

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import java.util.Locale

internal fun notifySendSuccess(context: Context, effectiveGasPriceGwei: Double, txHash: String, onSendSuccess: () -> Unit, isSending: MutableState<Boolean>) {
    // The fixed US locale gives a dot separator, so 21.456 formats as 21.46.
    val gweiText = String.format(Locale.US, "%.2f", effectiveGasPriceGwei)
    // Shows only the first 12 hash characters.
    Toast.makeText(
        context,
        "DHR Sent Successfully! ($gweiText Gwei)\nTx: ${txHash.take(12)}...",
        Toast.LENGTH_LONG
    ).show()
    isSending.value = false
    onSendSuccess()
}
