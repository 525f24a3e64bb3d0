package com.calsarex.node.wallet

/**
 * One fraction bond of the user, as fetchStakingState reads it from pop_getUserFractions.
 */
data class UserFractionUi(
    val fractionId: String,
    val poolId: String,
    val poolName: String,
    val amountPop: Double,
    val fractionCount: Double,
    val pendingRewards: Double,
    val stakedAt: Long,
    val originalCreator: String,
    val royaltyBps: Int,
    val isRented: Boolean,
    val renter: String?,
    val rentExpiresAt: Long,
    val dailyRentCost: Double
)
