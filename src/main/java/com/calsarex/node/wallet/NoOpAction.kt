/*
 * Callback that does nothing when invoked, for places that need an empty action.
 */
package com.calsarex.node.wallet

internal object NoOpAction : () -> Unit { override fun invoke() {} }
