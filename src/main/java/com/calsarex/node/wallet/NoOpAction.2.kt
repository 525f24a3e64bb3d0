package com.calsarex.node.wallet

/**
 * Shared singleton for () -> Unit slots that need no action.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing
    }
}
