/*
 * Records an approve vote as a no-argument function, so it can be passed wherever a click callback
 * is expected.
 */
package com.calsarex.node

import android.widget.Toast
import androidx.compose.runtime.snapshots.SnapshotStateMap

class ApproveVoteAction(
    private val userVotes: SnapshotStateMap<String, Boolean>,
    private val proposal: DaoProposal,
    private val context: android.content.Context
) : () -> Unit {
    override fun invoke() {
        // Storing true marks approval and overwrites any earlier vote for this proposal, and the
        // snapshot map lets Compose readers recompose.
        userVotes[proposal.id] = true
        Toast.makeText(context, "Vote Recorded: APPROVE ${proposal.id}", Toast.LENGTH_SHORT).show()
    }
}
