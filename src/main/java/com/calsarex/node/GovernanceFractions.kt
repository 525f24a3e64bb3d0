/*
 * Asks the RPC client for the fraction total of the state's address and reads
 * result.total_fractions from the JSON reply, turning every failure except coroutine cancellation
 * into 0.0.
 */
package com.calsarex.node

import com.calsarex.node.network.RpcClient
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

// Returns the user's total fractions, or 0.0 when the request or parsing fails.
suspend fun fetchUserFractions(rpcClient: RpcClient, state: PopNodeUiState): Double {
    return try {
        val request = rpcClient.buildGetUserFractions(state.address)
        val response = rpcClient.sendRequest(request)
        
        try {
            val respJson = kotlinx.serialization.json.Json.parseToJsonElement(response).jsonObject
            // A missing key, a result that is not an object or a value that is not numeric yields
            // 0.0.
            respJson["result"]?.jsonObject?.get("total_fractions")?.jsonPrimitive?.doubleOrNull ?: 0.0
        } catch (e: Throwable) { 0.0 }
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Throwable) {
        0.0
    }
}
