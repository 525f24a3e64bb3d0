package com.calsarex.node.wallet

/**
 * Single shared instance for any (String) -> Unit callback.
 */
internal object IgnoreStringAction : (String) -> Unit {
    override fun invoke(message: String) {
        // Intentionally ignores the message
    }
}
