/*
 * Transaction record pairing hash, parties and value with timing.
 */
package com.calsarex.node

data class TransactionItem(
    val hash: String,
    val from: String,
    val to: String,
    val value: String,
    val type: String,
    val timestamp: Long,
    val ageSecs: Long
)
