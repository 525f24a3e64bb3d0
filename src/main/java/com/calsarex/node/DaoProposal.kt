/*
 * Immutable record of a governance proposal with its starting yes and no vote counts.
 */
package com.calsarex.node

data class DaoProposal(
    val id: String,
    val title: String,
    val description: String,
    val targetVersion: String,
    val activationEpoch: Long,
    val status: String,
    val initialYesVotes: Int,
    val initialNoVotes: Int
)
