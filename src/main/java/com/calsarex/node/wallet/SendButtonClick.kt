/*
 * Handles a press of the send button. It checks the recipient, amount and gas limit in turn, and
 * only the first failing check writes its message to errorMessage, so nothing is sent. When all
 * checks pass, it builds one ExecuteSendLauncher and runs it either after a biometric prompt or
 * straight away.
 */
package com.calsarex.node.wallet

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity

import com.calsarex.node.network.RpcClient
import com.calsarex.node.security.BiometricAuthManager

import java.util.Locale

import kotlinx.coroutines.CoroutineScope

class SendButtonClick(
    private val senderAddress: String,
    private val effectiveGasLimit: Long,
    private val context: Context,
    private val estimatedGasFeeDhr: Double,
    private val amountInput: MutableState<String>,
    private val recipientAddress: MutableState<String>,
    private val errorMessage: MutableState<String>,
    private val scope: CoroutineScope,
    private val isSending: MutableState<Boolean>,
    private val rpcClient: RpcClient,
    private val effectiveGasPriceGwei: Double,
    private val onSendSuccess: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val amountVal = amountInput.value.toDoubleOrNull()
        // Requires a 0x prefix and at least 10 characters in all, so "0x1234" (6 characters) is
        // rejected; no other hex check is made here.
        if (!recipientAddress.value.startsWith("0x") || recipientAddress.value.length < 10) {
            errorMessage.value = "Invalid EVM recipient address format!"
        } else if (recipientAddress.value.equals(senderAddress, ignoreCase = true)) {
            errorMessage.value = "Cannot send DHR to your own address!"
        } else if (amountVal == null || amountVal <= 0.0) {
            errorMessage.value = "Enter a valid transfer amount > 0!"
        } else if (effectiveGasLimit < 21000L) {
            errorMessage.value = "Minimum EVM Gas Limit is 21,000!"
        } else {
            val executeSend = ExecuteSendLauncher(
                scope,
                isSending,
                rpcClient,
                senderAddress,
                context,
                amountVal,
                effectiveGasPriceGwei,
                effectiveGasLimit,
                recipientAddress,
                errorMessage,
                onSendSuccess
            )

            // Biometrics need a FragmentActivity, so any other context, or a device that cannot
            // authenticate, skips the prompt and sends at once.
            val activity = context as? FragmentActivity
            if (activity != null && BiometricAuthManager.canAuthenticate(activity)) {
                // Locale.US keeps a dot as the decimal separator, so a fee of 0.000021 shows as
                // "0.000021", while a fee under 0.0000005 rounds to "0.000000".
                val gasStr = String.format(Locale.US, "%.6f", estimatedGasFeeDhr)
                // The launcher runs only from the success callback; cancelling does nothing, and
                // isSending stays false because only the launcher sets it.
                BiometricAuthManager.promptBiometric(
                    activity = activity,
                    title = "Authorize DHR Transfer",
                    subtitle = "Send $amountVal DHR (Gas: $gasStr DHR)",
                    onSuccess = ExecuteSendAction(executeSend),
                    onError = SendErrorCallback(errorMessage),
                    onCancel = NoOpAction
                )
            } else {
                executeSend()
            }
        }
    }
}
