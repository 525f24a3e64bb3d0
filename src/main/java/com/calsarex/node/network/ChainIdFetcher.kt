package com.calsarex.node.network

import kotlinx.serialization.json.jsonPrimitive

/** Asks the node at rpcUrl for its chain id (eth_chainId, a hex quantity). */
class ChainIdFetcher(rpcUrl: String) {
    private val client = RpcClient(rpcUrl)

    suspend fun fetchChainId(): Long =
        client.parseResult(client.sendRequest(client.buildGetChainId()))!!.jsonPrimitive.content.removePrefix("0x").toLong(16)
}
