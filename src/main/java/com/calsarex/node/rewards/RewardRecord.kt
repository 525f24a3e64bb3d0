/*
 * Holds one epoch's reward split by source, plus a flag set once that epoch is claimed.
 */
package com.calsarex.node.rewards

data class RewardRecord(
    val epoch: Long,
    var popReward: Long = 0,
    var referralReward: Long = 0,
    var sponsoredReward: Long = 0,
    var claimed: Boolean = false
) {
    fun total(): Long = popReward + referralReward + sponsoredReward
}
