/*
 * Fetches pricing data for the selected pool over RPC and copies it into Compose state holders.
 * The response's result object is parsed with kotlinx.serialization, and each missing or
 * non-numeric field falls back to a default. All five states are then written together on the main
 * dispatcher. Any thrown error, or a response without a result, leaves every state unchanged.
 */
package com.calsarex.node.wallet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal suspend fun loadFractionPrices(
    rpcClient: com.calsarex.node.network.RpcClient,
    selectedPoolIdState: androidx.compose.runtime.MutableState<String>,
    currentFractionPriceState: androidx.compose.runtime.MutableDoubleState,
    globalSoldFractionsState: androidx.compose.runtime.MutableDoubleState,
    minRequiredAmountState: androidx.compose.runtime.MutableDoubleState,
    currentTierState: androidx.compose.runtime.MutableIntState,
    dailyYieldRateState: androidx.compose.runtime.MutableDoubleState
) {
    try {
        val rpcRequest = rpcClient.buildGetFractionPrice(selectedPoolIdState.value)
        val rpcResponse = rpcClient.sendRequest(rpcRequest)
        
        val jsonElement = kotlinx.serialization.json.Json.parseToJsonElement(rpcResponse)
        val dataNode = jsonElement.jsonObject["result"]?.jsonObject
        
        if (dataNode != null) {
            val price = dataNode["currentFractionPrice"]?.jsonPrimitive?.doubleOrNull ?: 1000.0
            
            var defaultSold = 0.0
            // Sold count is derived from price only inside this band, as one fraction per 0.01
            // above 1000; a price of 1000.5 gives about 50.
            if (price in 1000.0..2000.0) {
                defaultSold = ((price - 1000.0) / 0.01).coerceAtLeast(0.0)
            }
            
            // The first field present wins, and the price-derived count is used only when neither
            // is present.
            val sold = dataNode["globalFractionsBonded"]?.jsonPrimitive?.doubleOrNull
                ?: dataNode["totalFractionsStaked"]?.jsonPrimitive?.doubleOrNull
                ?: defaultSold
                
            // Without a server minimum, a tenth of the price is used, so a price of 1000.0 gives
            // 100.0.
            val minAmt = dataNode["minPurchaseAmount"]?.jsonPrimitive?.doubleOrNull ?: (0.1 * price)
            val tier = dataNode["currentTier"]?.jsonPrimitive?.intOrNull ?: 1
            val yieldRate = dataNode["dailyYieldPerFraction"]?.jsonPrimitive?.doubleOrNull ?: 2.0

            // The state writes happen only after every value has been resolved.
            withContext(Dispatchers.Main) {
                currentFractionPriceState.doubleValue = price
                globalSoldFractionsState.doubleValue = sold
                minRequiredAmountState.doubleValue = minAmt
                currentTierState.intValue = tier
                dailyYieldRateState.doubleValue = yieldRate
            }
        }
    } catch (e: Throwable) {
        // Keep the current values on failure
    }
}
