/*
 * Checks the in-memory reward bookkeeping and the referral rules, with no Android or network
 * involved. The tracker test records rewards from several sources into epochs 1, 3 and 4 and
 * queues claims for epochs 1 and 3. It then settles epoch 1 twice to show that the totals move
 * only once. The referral test derives a code from a node id and shows that a referrer is accepted
 * once and never equal to the node's own code.
 */
package com.calsarex.node.rewards

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RewardsTest {
    @Test
    fun trackerSumsSourcesPerEpochAndSettlesClaims() {
        val tracker = RewardTracker()
        tracker.recordReward(1, 10, RewardSource.POP_PARTICIPATION)
        tracker.recordReward(1, 5, RewardSource.REFERRAL_BONUS)
        tracker.recordReward(3, 7, RewardSource.SPONSORED_TASK)
        tracker.recordReward(4, 2, RewardSource.POP_PARTICIPATION)
        tracker.addPendingClaim(1, 15, emptyList())
        tracker.addPendingClaim(3, 7, emptyList())

        val epoch1 = tracker.getEpochReward(1)!!
        assertEquals(10L, epoch1.popReward)
        assertEquals(5L, epoch1.referralReward)
        assertEquals(15L, epoch1.total())
        // Epochs come back newest first, and only epochs that received a record are listed.
        assertEquals(listOf(4L, 3L, 1L), tracker.getAllRewards().map { it.epoch })
        // the two newest epochs that have records: 4 and 3 (epoch 2 has none)
        assertEquals(9L, tracker.getRecentEarnings(2))

        tracker.markClaimed(1)
        assertTrue(epoch1.claimed)
        assertEquals(listOf(3L), tracker.getPendingClaims().map { it.epoch })
        // Totals: earned is 10 + 5 + 7 + 2 = 24, claimed is the 15 from epoch 1, and unclaimed is
        // 24 - 15 = 9.
        assertEquals(15L, tracker.getTotalClaimed())
        assertEquals(24L, tracker.getTotalEarned())
        assertEquals(9L, tracker.getUnclaimed())
        tracker.markClaimed(1) // a retried claim settles nothing twice
        assertEquals(15L, tracker.getTotalClaimed())
        assertEquals(9L, tracker.getUnclaimed())
    }

    @Test
    fun referralCodeComesFromTheNodeIdAndAReferrerIsSetOnceButNeverSelf() {
        val referrals = ReferralManager()
        // The code takes the first four id bytes as uppercase hex, so the fifth byte 0x5E does not
        // appear in it.
        assertEquals("POP-1A2B3C4D", referrals.generateReferralCode(byteArrayOf(0x1A, 0x2B, 0x3C, 0x4D, 0x5E)))
        // Refused because it equals the code just generated for this node.
        assertFalse(referrals.setReferrer("POP-1A2B3C4D"))
        assertTrue(referrals.setReferrer("POP-00000001"))
        // A second referrer is refused, and the first one stays.
        assertFalse(referrals.setReferrer("POP-00000002"))
        assertEquals("POP-00000001", referrals.getMyReferrer())

        assertNull(ReferralManager().getMyReferrer())
        referrals.addReferredNode("abcd", 3)
        assertEquals(1, referrals.getReferredCount())
        assertEquals(3L, referrals.getReferredNodes().single().joinedEpoch)
    }
}
