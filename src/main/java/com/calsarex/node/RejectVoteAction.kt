/*
 * Records a reject vote as a no-argument function, storing false in the shared vote map.
 */
package com.calsarex.node

import android.widget.Toast
import androidx.compose.runtime.snapshots.SnapshotStateMap

class RejectVoteAction(
    private val userVotes: SnapshotStateMap<String, Boolean>,
    private val proposal: DaoProposal,
    private val context: android.content.Context
) : () -> Unit {
    override fun invoke() {
        // Storing false marks rejection and overwrites any earlier approve for this proposal.
        userVotes[proposal.id] = false
        Toast.makeText(context, "Vote Recorded: REJECT ${proposal.id}", Toast.LENGTH_SHORT).show()
    }
}
