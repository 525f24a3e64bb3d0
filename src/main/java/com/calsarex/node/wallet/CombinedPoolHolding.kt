package com.calsarex.node.wallet

/**
 * Combined holdings for one validator.
 */
internal data class CombinedPoolHolding(
    val poolId: String,
    val validatorName: String,
    val purchaseCount: Int,
    val combinedFractions: Double,
    val combinedBondedPop: Double,
    val combinedPendingPop: Double
)
