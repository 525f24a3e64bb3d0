package com.calsarex.node.network

/**
 * Where the app finds the chain's JSON-RPC node. The system property `calsarex.rpc.url` points
 * every endpoint at one node (a local one in runs and tests); without it the public endpoints
 * are used.
 */
object NetworkConfig {
    const val RPC_URL_PROPERTY = "calsarex.rpc.url"
    private const val PUBLIC_RPC_URL = "https://rpc-host.example/rpc"
    private const val DIRECT_RPC_URL = "https://203.0.113.10:7071"

    /** The chain's public block explorer. */
    val explorerUrl: String = "https://explorer.project-site.example"
    val chainId: Long = 70770L
    val networkName: String = "Mainnet"

    fun defaultRpcUrl(): String = System.getProperty(RPC_URL_PROPERTY) ?: PUBLIC_RPC_URL

    /** The node's direct address, tried after the public endpoint. */
    fun directRpcUrl(): String = System.getProperty(RPC_URL_PROPERTY) ?: DIRECT_RPC_URL

    fun fallbackRpcUrls(): List<String> = listOf(directRpcUrl(), defaultRpcUrl()).distinct()
}
