/*
 * Exception carrying a JSON-RPC error code and message, thrown by parseResult.
 */
package com.calsarex.node.network

class RpcError(val code: Int, override val message: String) : Exception(message)
