/*
 * Builds JSON-RPC 2.0 request bodies for eth_ and pop_ methods, posts them over HTTP with a second
 * URL to fall back on, and unpacks the reply. Every build method goes through buildRequest, which
 * takes the next id from the counter that this client instance keeps. The usual order is to build
 * a body, pass it to sendRequest from a coroutine, and then give the returned text to parseResult.
 * sendRequest does not throw when the network fails. It returns an error JSON instead, which
 * parseResult turns into RpcError code -32603.
 */
package com.calsarex.node.network

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class RpcClient(private val endpoint: String = NetworkConfig.defaultRpcUrl()) {

    /**
     * Every build method shares this counter, and it is incremented before each use, so the first
     * request from a new client has id 1 and later ids go up by one.
     */
    private var requestId: Long = 0L

    // ───────────────────────────────────────────────────────────────────────
    // Build JSON-RPC requests
    // ───────────────────────────────────────────────────────────────────────

    fun buildRequest(method: String, params: List<JsonElement> = emptyList()): String {
        requestId++
        return buildJsonObject {
            put("jsonrpc", "2.0")
            put("method", method)
            // Params are always sent as an array, and methods without arguments send an empty []
            // rather than leaving the key out.
            put("params", JsonArray(params))
            put("id", requestId)
        }.toString()
    }

    fun buildGetChainId() = buildRequest("eth_chainId")
    fun buildGetBlockNumber() = buildRequest("eth_blockNumber")
    /**
     * The "latest" block tag asks for the balance as of the newest block.
     */
    fun buildGetBalance(address: String) = buildRequest("eth_getBalance", listOf(
        JsonPrimitive(address), JsonPrimitive("latest")))
    fun buildGetTransactionCount(address: String) = buildRequest("eth_getTransactionCount", listOf(
        JsonPrimitive(address), JsonPrimitive("latest")))
    fun buildSendRawTransaction(signedTx: String) = buildRequest("eth_sendRawTransaction", listOf(
        JsonPrimitive(signedTx)))
    fun buildGetPopScore(nodeId: String) = buildRequest("pop_getScore", listOf(
        JsonPrimitive(nodeId)))
    fun buildGetRewards(nodeId: String) = buildRequest("pop_getRewards", listOf(
        JsonPrimitive(nodeId)))
    fun buildGetProtocolVersion() = buildRequest("pop_protocolVersion")
    fun buildGetAppVersion() = buildRequest("pop_getAppVersion")
    /**
     * The address is added as a third param only when it is non-empty, so buildSubmitProof("ab",
     * "cd") sends ["ab","cd"] while buildSubmitProof("ab", "cd", "0x1") sends ["ab","cd","0x1"].
     */
    fun buildSubmitProof(proofHex: String, signatureHex: String, addressHex: String = "") =
        if (addressHex.isNotEmpty())
            buildRequest("pop_submitProof", listOf(JsonPrimitive(proofHex), JsonPrimitive(signatureHex), JsonPrimitive(addressHex)))
        else
            buildRequest("pop_submitProof", listOf(JsonPrimitive(proofHex), JsonPrimitive(signatureHex)))
    /**
     * sponsorId is always sent, even when it is the empty default, but nodeId is added only when
     * non-empty, so the server gets either two or three params.
     */
    fun buildRegisterNode(addressHex: String, sponsorId: String = "", nodeId: String = "") =
        if (nodeId.isNotEmpty())
            buildRequest("pop_registerNode", listOf(JsonPrimitive(addressHex), JsonPrimitive(sponsorId), JsonPrimitive(nodeId)))
        else
            buildRequest("pop_registerNode", listOf(JsonPrimitive(addressHex), JsonPrimitive(sponsorId)))
    fun buildGetNodeInfo(addressHex: String) = buildRequest("pop_getNodeInfo", listOf(JsonPrimitive(addressHex)))
    fun buildGetEpochInfo() = buildRequest("pop_getEpochInfo")
    fun buildGetNodeStatus(nodeId: String) = buildRequest("pop_getNodeStatus", listOf(JsonPrimitive(nodeId)))
    fun buildGetNonce(address: String) = buildRequest("pop_getNonce", listOf(JsonPrimitive(address)))
    /**
     * The gas fields are sent only when both are given, so if only one of them is non-null, both
     * are left out and five params go out instead of seven.
     */
    fun buildTransfer(fromAddress: String, toAddress: String, amountPop: Double, nonce: Long, signature: String, gasPriceGwei: Double? = null, gasLimit: Long? = null) =
        if (gasPriceGwei != null && gasLimit != null)
            buildRequest("pop_transfer", listOf(JsonPrimitive(fromAddress), JsonPrimitive(toAddress), JsonPrimitive(amountPop), JsonPrimitive(nonce), JsonPrimitive(signature), JsonPrimitive(gasPriceGwei), JsonPrimitive(gasLimit)))
        else
            buildRequest("pop_transfer", listOf(JsonPrimitive(fromAddress), JsonPrimitive(toAddress), JsonPrimitive(amountPop), JsonPrimitive(nonce), JsonPrimitive(signature)))
    fun buildGetValidatorPools() = buildRequest("pop_getValidatorPools")
    fun buildGetUserFractions(address: String) = buildRequest("pop_getUserFractions", listOf(JsonPrimitive(address)))
    /**
     * nonce and signature travel only when signature is non-empty, so a nonce passed without a
     * signature is dropped and three params are sent.
     */
    fun buildPurchaseFraction(address: String, poolId: String, amountPop: Double, nonce: Long = 0, signature: String = "") =
        if (signature.isNotEmpty())
            buildRequest("pop_purchaseFraction", listOf(JsonPrimitive(address), JsonPrimitive(poolId), JsonPrimitive(amountPop), JsonPrimitive(nonce), JsonPrimitive(signature)))
        else
            buildRequest("pop_purchaseFraction", listOf(JsonPrimitive(address), JsonPrimitive(poolId), JsonPrimitive(amountPop)))
    fun buildGetFractionPrice(poolId: String = "val-pool-1") = buildRequest("pop_getFractionPrice", listOf(JsonPrimitive(poolId)))
    fun buildGetSaleStatus(poolId: String = "val-pool-1") = buildRequest("pop_getSaleStatus", listOf(JsonPrimitive(poolId)))
    fun buildGetMarketplaceListings(poolId: String = "all", filter: String = "all") = buildRequest("pop_getMarketplaceListings", listOf(JsonPrimitive(poolId), JsonPrimitive(filter)))
    fun buildClaimFractionRewards(address: String) = buildRequest("pop_claimFractionRewards", listOf(JsonPrimitive(address)))
    /**
     * count is always the first param, and the address comes second only when it is non-empty, so
     * the defaults send just [20].
     */
    fun buildGetRecentTransactions(address: String = "", count: Int = 20) =
        if (address.isNotEmpty())
            buildRequest("pop_getRecentTransactions", listOf(JsonPrimitive(count), JsonPrimitive(address)))
        else
            buildRequest("pop_getRecentTransactions", listOf(JsonPrimitive(count)))
    fun buildGetReferralInfo(address: String) = buildRequest("pop_getReferralInfo", listOf(JsonPrimitive(address)))
    fun buildGetDeployedContracts() = buildRequest("pop_getDeployedContracts")
    fun buildGetTokenomics() = buildRequest("pop_getTokenomics")
    fun buildGetCryptoAgilityStatus(address: String) = buildRequest("pop_getCryptoAgilityStatus", listOf(JsonPrimitive(address)))
    fun buildRegisterPqKey(address: String, algorithmId: Int, pqPublicKeyHex: String, signatureHex: String) = buildRequest("pop_registerPqKey", listOf(
        JsonPrimitive(address),
        JsonPrimitive(algorithmId),
        JsonPrimitive(pqPublicKeyHex),
        JsonPrimitive(signatureHex)
    ))

    // ───────────────────────────────────────────────────────────────────────
    // Send HTTP request — tries primary then the fallback endpoint
    // ───────────────────────────────────────────────────────────────────────

    suspend fun sendRequest(jsonBody: String): String = withContext(Dispatchers.IO) {
        // The list always holds two URLs, and they are tried in order, so each failure on the
        // first URL costs up to two 6-second timeouts before the second is tried.
        val urls = buildList {
            add(endpoint)
            // When using the domain, try the direct IP second
            if ("rpc-host.example" in endpoint) add(NetworkConfig.directRpcUrl())
            // Otherwise, try the domain second
            else add(NetworkConfig.defaultRpcUrl())
        }

        for (urlStr in urls) {
            var conn: HttpURLConnection? = null
            try {
                conn = URL(urlStr).openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.setRequestProperty("Content-Type", "application/json")
                conn.doOutput = true
                conn.connectTimeout = 6_000
                conn.readTimeout = 6_000

                conn.outputStream.use { it.write(jsonBody.toByteArray()) }

                // For non-2xx codes the error stream is read, so the server's JSON error body
                // reaches parseResult. If there is no error stream, inputStream is used, and any
                // exception it throws is caught below.
                val stream = if (conn.responseCode in 200..299)
                    conn.inputStream else (conn.errorStream ?: conn.inputStream)

                val resp = stream.bufferedReader().use { it.readText() }
                // A blank reply, or one that contains "Network error", moves on to the next URL.
                // Any other text is returned as it is, including HTTP error bodies.
                if (resp.isNotBlank() && !resp.contains("Network error")) return@withContext resp
            } catch (e: Throwable) {
                // Failures are logged and then the loop goes on, so a refused or timed-out first
                // URL still lets the second one run.
                Log.w("RPC", "sendRequest error for $urlStr: ${e.message}")
            } finally {
                // The connection is closed on every path, whether the attempt succeeds, returns or
                // throws.
                try { conn?.disconnect() } catch (ignored: Throwable) {}
            }
        }
        // All endpoints failed — return a clean error JSON
        """{"error":{"code":-32603,"message":"Network error"}}"""
    }

    // ───────────────────────────────────────────────────────────────────────
    // Parse response
    // ───────────────────────────────────────────────────────────────────────

    @Throws(RpcError::class)
    fun parseResult(responseJson: String): JsonElement? {
        // Text that is not a JSON object, such as an HTML error page, makes this line throw before
        // any RpcError check.
        val root = Json.parseToJsonElement(responseJson).jsonObject
        if (root.containsKey("error")) {
            val err = root["error"]?.jsonObject
            // When the error object has no message or code, the values "Unknown error" and -1 are
            // used instead.
            val msg = err?.get("message")?.jsonPrimitive?.content ?: "Unknown error"
            val code = err?.get("code")?.jsonPrimitive?.int ?: -1
            throw RpcError(code, msg)
        }
        // If the key is missing this returns null, but a JSON null result comes back as JsonNull,
        // so callers must handle both.
        return root["result"]
    }
}
