/*
 * Pairs an epoch's claimable amount with the Merkle proof supplied for it.
 */
package com.calsarex.node.rewards

data class PendingClaim(val epoch: Long, val amount: Long, val merkleProof: List<ByteArray>)
