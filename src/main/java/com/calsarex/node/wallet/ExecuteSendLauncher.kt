/*
 * Starts a transfer in the background once the inputs have been checked. Invoking it marks the
 * send as in progress, then launches SendTransferCoroutine on the IO dispatcher inside the given
 * scope with every captured value. The returned Job lets the caller track or cancel that send.
 */
package com.calsarex.node.wallet

import android.content.Context

import androidx.compose.runtime.MutableState

import com.calsarex.node.network.RpcClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ExecuteSendLauncher(
    private val scope: CoroutineScope,
    private val isSending: MutableState<Boolean>,
    private val rpcClient: RpcClient,
    private val senderAddress: String,
    private val context: Context,
    private val amountVal: Double,
    private val effectiveGasPriceGwei: Double,
    private val effectiveGasLimit: Long,
    private val recipientAddress: MutableState<String>,
    private val errorMessage: MutableState<String>,
    private val onSendSuccess: () -> Unit,
) : () -> Job {
    /**
     * isSending is set before the launch, on the caller's thread, so the in-progress state shows
     * at once; this class never clears it again.
     */
    override fun invoke(): Job {
        isSending.value = true
        return scope.launch(Dispatchers.IO) {
            SendTransferCoroutine(
                rpcClient,
                senderAddress,
                context,
                amountVal,
                effectiveGasPriceGwei,
                effectiveGasLimit,
                recipientAddress,
                errorMessage,
                isSending,
                onSendSuccess
            ).run()
        }
    }
}
