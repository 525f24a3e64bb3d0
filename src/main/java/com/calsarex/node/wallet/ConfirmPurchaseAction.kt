/*
 * Callback that starts the purchase and discards the returned coroutine Job.
 */
package com.calsarex.node.wallet

import kotlinx.coroutines.Job

internal class ConfirmPurchaseAction(
    private val executePurchase: () -> Job
) : () -> Unit { override fun invoke() { executePurchase() } }
