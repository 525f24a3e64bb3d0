/*
 * One referred node, the epoch it joined, and its running bonus total.
 */
package com.calsarex.node.rewards

data class ReferredNode(val nodeIdHex: String, val joinedEpoch: Long, var totalBonusEarned: Long = 0)
