/*
 * Checks a validator-fraction bond request and, if it passes, submits it on the IO dispatcher. The
 * submission fetches the sender's nonce over RPC, has the wallet sign the purchase with that nonce
 * and the chain id, then sends the signed purchase. The checks run in a fixed order (0.1 minimum,
 * the caller-supplied multiple flag, then balance), and the first failure only sets
 * errorMessageState. isPurchasingState turns true before the coroutine starts and false on each of
 * its three exit paths, with UI writes switched to Main. If the context is a FragmentActivity that
 * can authenticate, submission waits for biometric success; otherwise it runs at once.
 */
package com.calsarex.node.wallet

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.calsarex.node.network.NetworkConfig
import com.calsarex.node.network.RpcClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

internal fun purchaseFractionClick(
    rawFrac: Double,
    effectivePrice: Double,
    isValidMultiple: Boolean,
    requiredDhr: Double,
    numericBal: Double,
    availableBalanceStr: String,
    context: Context,
    fractionUnits: Double,
    errorMessageState: MutableState<String>,
    scope: CoroutineScope,
    isPurchasingState: MutableState<Boolean>,
    rpcClient: RpcClient,
    senderAddress: String,
    walletManager: WalletManager,
    selectedPoolIdState: MutableState<String>,
    onSuccess: () -> Unit
) {
    // With rawFrac 0.05 and effectivePrice 120.0, the message reads "Requires 12.00 DHR", which is
    // the cost of the 0.1 minimum.
    if (rawFrac < 0.1) {
        errorMessageState.value =
            "Minimum bond is 0.1 Fraction (Requires %.2f DHR)".format(
                java.util.Locale.US,
                effectivePrice * 0.1
            )
    } else if (!isValidMultiple) {
        errorMessageState.value =
            "Validator fraction input must be in 0.1 multiples only (e.g. 0.1, 0.2, 0.3, 0.5, 1.0)"
    } else if (requiredDhr > numericBal) {
        errorMessageState.value = "Insufficient balance! Required: %.2f DHR, Available: %s".format(
            java.util.Locale.US,
            requiredDhr,
            availableBalanceStr
        )
    } else {
        // Wrapping the work in a lambda lets either the biometric callback or the direct path
        // start it, and nothing is sent until it is invoked.
        val purchaseLogic: () -> Job = {
            isPurchasingState.value = true
            scope.launch(Dispatchers.IO) {
                try {
                    val nonceRequest = rpcClient.buildGetNonce(senderAddress)
                    val nonceResponseStr = rpcClient.sendRequest(nonceRequest)
                    // If the nonce reply fails to parse or lacks result.nonce, the nonce falls
                    // back to 0 instead of aborting; failures from sendRequest itself still reach
                    // the outer catch.
                    val nonceJson = try {
                        Json.parseToJsonElement(nonceResponseStr).jsonObject["result"]?.jsonObject
                    } catch (e: Throwable) { null }
                    val nextNonce = nonceJson?.get("nonce")?.jsonPrimitive?.longOrNull ?: 0L

                    // The nonce, pool id and amount given to the signer are also sent in the
                    // request built below.
                    val signedPayload = walletManager.signFractionPurchase(
                        context,
                        selectedPoolIdState.value,
                        requiredDhr,
                        nextNonce,
                        NetworkConfig.chainId
                    )

                    val buyRequest = rpcClient.buildPurchaseFraction(
                        senderAddress,
                        selectedPoolIdState.value,
                        requiredDhr,
                        nextNonce,
                        signedPayload
                    )
                    val buyResponseStr = rpcClient.sendRequest(buyRequest)
                    // Unlike the nonce parse, a malformed purchase reply throws here, and the
                    // outer catch shows the exception message.
                    val buyResponseJson = Json.parseToJsonElement(buyResponseStr).jsonObject

                    // An "error" key in the reply means failure; its message is shown, or a
                    // generic text if it has none.
                    if (buyResponseJson.containsKey("error")) {
                        val errMsg = buyResponseJson["error"]?.jsonObject?.get("message")?.jsonPrimitive?.content ?: "Validator fraction bond failed"
                        withContext(Dispatchers.Main) {
                            errorMessageState.value = "Validator fraction bond failed: $errMsg"
                            isPurchasingState.value = false
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(context, "Successfully Bonded %.1f Validator Fractions (%.2f DHR)!".format(java.util.Locale.US, fractionUnits, requiredDhr), Toast.LENGTH_LONG).show()
                            isPurchasingState.value = false
                            // onSuccess runs on Main only after the toast and after the purchasing
                            // flag clears.
                            onSuccess()
                        }
                    }
                } catch (e: Throwable) {
                    withContext(Dispatchers.Main) {
                        errorMessageState.value = e.message ?: "Validator fraction bond failed"
                        isPurchasingState.value = false
                    }
                }
            }
        }

        // Biometric authentication prompt
        val activity = context as? androidx.fragment.app.FragmentActivity
        // If the cast gives null or biometrics are unavailable, the purchase runs without a
        // prompt.
        if (activity != null && com.calsarex.node.security.BiometricAuthManager.canAuthenticate(activity)) {
            com.calsarex.node.security.BiometricAuthManager.promptBiometric(
                activity = activity,
                title = "Authorize Validator Fraction Bond",
                subtitle = "Confirm bonding %.1f Fractions (Requires %.2f DHR)".format(java.util.Locale.US, fractionUnits, requiredDhr),
                onSuccess = { purchaseLogic() },
                onError = { err -> errorMessageState.value = err }
            ) { }
        } else {
            purchaseLogic()
        }
    }
}
