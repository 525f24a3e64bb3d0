/*
 * Accumulates rewards per epoch, pending Merkle claims, and lifetime earned and claimed totals,
 * all in memory. recordReward adds to both the epoch record and totalEarned; markClaimed drops
 * that epoch's pending claims and moves the record's total into totalClaimed once.
 */
package com.calsarex.node.rewards

class RewardTracker {
    private val epochRewards = mutableMapOf<Long, RewardRecord>()
    private var totalClaimed: Long = 0
    private var totalEarned: Long = 0
    private val claims = mutableListOf<PendingClaim>()

    fun recordReward(epoch: Long, amount: Long, source: RewardSource) {
        // Creates a zeroed record on the first reward for an epoch.
        val record = epochRewards.getOrPut(epoch) { RewardRecord(epoch = epoch) }
        when (source) {
            RewardSource.POP_PARTICIPATION -> record.popReward += amount
            RewardSource.REFERRAL_BONUS -> record.referralReward += amount
            RewardSource.SPONSORED_TASK -> record.sponsoredReward += amount
        }
        totalEarned += amount
    }

    fun addPendingClaim(epoch: Long, amount: Long, merkleProof: List<ByteArray>) {
        claims.add(PendingClaim(epoch, amount, merkleProof))
    }

    fun markClaimed(epoch: Long) {
        claims.removeAll { it.epoch == epoch }
        // takeUnless skips already-claimed records, so repeating markClaimed does not count an
        // epoch twice; an epoch with no record only loses its pending claims.
        epochRewards[epoch]?.takeUnless { it.claimed }?.let { record ->
            totalClaimed += record.total()
            record.claimed = true
        }
    }

    fun getPendingClaims(): List<PendingClaim> = claims.toList()

    fun getEpochReward(epoch: Long): RewardRecord? = epochRewards[epoch]

    fun getAllRewards(): List<RewardRecord> = epochRewards.values.sortedByDescending { it.epoch }

    fun getRecentEarnings(epochCount: Int): Long =
        epochRewards.values.sortedByDescending { it.epoch }.take(epochCount).sumOf { it.total() }

    fun getTotalClaimed(): Long = totalClaimed

    fun getTotalEarned(): Long = totalEarned

    fun getUnclaimed(): Long = totalEarned - totalClaimed
}
