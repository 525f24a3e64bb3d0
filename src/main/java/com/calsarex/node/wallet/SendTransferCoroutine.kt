/*
 * Performs one transfer from start to finish. It asks the node for the sender's nonce, signs the
 * transfer with WalletManager for the configured chain ID, sends the signed request and reports
 * the outcome. The requests and parsing run on the caller's dispatcher, while each write of UI
 * state is switched to Dispatchers.Main. An exception at any step ends in SendFailureHandler.
 */
package com.calsarex.node.wallet

import android.content.Context

import androidx.compose.runtime.MutableState

import com.calsarex.node.network.NetworkConfig
import com.calsarex.node.network.RpcClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

class SendTransferCoroutine(
    private val rpcClient: RpcClient,
    private val senderAddress: String,
    private val context: Context,
    private val amountVal: Double,
    private val effectiveGasPriceGwei: Double,
    private val effectiveGasLimit: Long,
    private val recipientAddress: MutableState<String>,
    private val errorMessage: MutableState<String>,
    private val isSending: MutableState<Boolean>,
    private val onSendSuccess: () -> Unit,
) {
    suspend fun run() {
        try {
            val walletManager = WalletManager()

            val nonceReq = rpcClient.buildGetNonce(senderAddress)
            val nonceRes = rpcClient.sendRequest(nonceReq)
            // An unparsable nonce response falls back to nonce 0
            val result: JsonObject? = try {
                val parsed = Json.parseToJsonElement(nonceRes)
                parsed.jsonObject["result"]?.jsonObject
            } catch (e: Throwable) {
                null
            }
            // A string value parses too: {"result":{"nonce":"7"}} and {"result":{"nonce":7}} both
            // give 7, while a reply with no result object gives 0.
            val nonce: Long = result?.get("nonce")?.jsonPrimitive?.longOrNull ?: 0L

            val targetChainId = NetworkConfig.chainId

            // The same nonce and amount are passed unchanged to buildTransfer below, so the signed
            // values match the values that are sent.
            val signatureHex = walletManager.signTransfer(
                context = context,
                to = recipientAddress.value,
                amountPop = amountVal,
                nonce = nonce,
                chainId = targetChainId
            )

            val transRequest = rpcClient.buildTransfer(
                fromAddress = senderAddress,
                toAddress = recipientAddress.value,
                amountPop = amountVal,
                nonce = nonce,
                signature = signatureHex,
                gasPriceGwei = effectiveGasPriceGwei,
                gasLimit = effectiveGasLimit
            )

            val transResponse = rpcClient.sendRequest(transRequest)
            // Unlike the nonce reply, this parse has no guard, so malformed JSON throws and goes
            // to the outer catch.
            val parsedTrans = Json.parseToJsonElement(transResponse).jsonObject
            // An "error" key wins over any result; its message, or "Transfer failed" if it has
            // none, is reported in place of a hash.
            if (parsedTrans.containsKey("error")) {
                val error = parsedTrans["error"]?.jsonObject
                val msg = error?.get("message")?.jsonPrimitive?.content ?: "Transfer failed"
                withContext(Dispatchers.Main) {
                    reportSendResult(msg, errorMessage, isSending)
                }
            } else {
                val result = parsedTrans["result"]?.jsonObject
                // A success reply with no txHash still counts as success and passes on an empty
                // hash.
                val txHash = result?.get("txHash")?.jsonPrimitive?.content ?: ""
                withContext(Dispatchers.Main) {
                    notifySendSuccess(context, effectiveGasPriceGwei, txHash, onSendSuccess, isSending)
                }
            }
        } catch (e: Throwable) {
            // Network failures in sendRequest and signing failures end up here too, since they run
            // inside the same try.
            withContext(Dispatchers.Main) {
                SendFailureHandler(e, errorMessage, isSending).run()
            }
        }
    }
}
