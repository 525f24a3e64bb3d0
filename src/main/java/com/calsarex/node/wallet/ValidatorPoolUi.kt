/*
 * Holds one validator pool's figures as an immutable data class, with equality and copy by field
 * value.
 */
package com.calsarex.node.wallet

data class ValidatorPoolUi(
    val poolId: String,
    val name: String,
    val apyPercent: Double,
    val commissionPercent: Double,
    val totalStakedPop: Double,
    val totalFractions: Double,
    val delegatorsCount: Int,
    val status: String
)
