/*
 * Shows the governance tab: a header with the user's voting power, then one card for each entry of
 * the fixed daoProposals list, each with approve and reject buttons. Votes are kept in userVotes,
 * a state map remembered by this composable. The tallies shown depend only on that map and the
 * proposals' initial counts, and the map is lost when the screen leaves composition. Voting power
 * is fetched over RPC each time the address changes, and the header shows 0.0 until the fetch
 * returns.
 */
package com.calsarex.node

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HowToVote
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calsarex.node.network.NetworkConfig
import com.calsarex.node.network.RpcClient
import java.util.Locale

// No RPC method serves proposals, so the screen holds its own list.
private val daoProposals = listOf(
    DaoProposal(
        id = "DIP-001",
        title = "Raise the daily proof target",
        description = "Raise the proofs a node submits per day for its full reward from 24 to 30.",
        targetVersion = "1.1.0",
        activationEpoch = 120,
        status = "Voting",
        initialYesVotes = 42,
        initialNoVotes = 17
    ),
    DaoProposal(
        id = "DIP-002",
        title = "Open the fraction marketplace",
        description = "Let holders resell validator fractions once the first pool is sold out.",
        targetVersion = "1.2.0",
        activationEpoch = 180,
        status = "Voting",
        initialYesVotes = 35,
        initialNoVotes = 9
    )
)

// Governance tab: the user's voting power (their validator fractions) and the DAO proposals, one
// vote per proposal.
@Composable
fun GovernanceScreen(uiState: PopNodeUiState) {
    // The context is handed to the approve and reject actions built for each card.
    val context = LocalContext.current
    // Proposal id to the user's vote: true approve, false reject.
    val userVotes = remember { mutableStateMapOf<String, Boolean>() }
    // Starts at 0.0, so the header reads "Voting Power: 0.0 fractions" until the effect below
    // stores the fetched value.
    val votingPower = remember { mutableDoubleStateOf(0.0) }

    // Keyed on the address: a new address cancels a running fetch and starts another. Each run
    // builds a fresh RpcClient on the default RPC URL.
    LaunchedEffect(uiState.address) {
        votingPower.doubleValue = fetchUserFractions(RpcClient(NetworkConfig.defaultRpcUrl()), uiState)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The header card uses the same 20 dp shape and surface colour as the proposal cards below
        // it, so the two read as one list.
        Card(
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = darkSurface)
        ) {
            Row(modifier = Modifier.padding(18.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.HowToVote, contentDescription = null, tint = purple500)
                Spacer(modifier = Modifier.width(10.dp))
                Column {
                    Text("DAO Governance", color = appText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Text(
                        "Voting Power: ${String.format(Locale.US, "%.1f", votingPower.doubleValue)} fractions",
                        color = purple500,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        // The list is fixed and walked in order, so the cards always appear as DIP-001 and then
        // DIP-002. A proposal with no entry in userVotes counts no user vote.
        daoProposals.forEach { proposal ->
            val vote = userVotes[proposal.id]
            // The user's vote adds exactly one to one side. If the map holds true for DIP-001 it
            // shows Yes 43 and No 17; if it holds false it shows Yes 42 and No 18. Because the map
            // keeps one Boolean per id, a vote can never count twice.
            val yesVotes = proposal.initialYesVotes + if (vote == true) 1 else 0
            val noVotes = proposal.initialNoVotes + if (vote == false) 1 else 0
            Card(
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = darkSurface)
            ) {
                Column(modifier = Modifier.padding(18.dp)) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(proposal.id, color = cyan500, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        Text(proposal.status, color = amber500, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                    Text(proposal.title, color = appText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(proposal.description, color = appText.copy(alpha = 0.7f), fontSize = 12.sp)
                    Text(
                        "Target v${proposal.targetVersion} • Activation epoch ${proposal.activationEpoch}",
                        color = appText.copy(alpha = 0.55f),
                        fontSize = 11.sp
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text("${proposal.id} Yes: $yesVotes • No: $noVotes", color = appText, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // The action gets the vote map, the proposal and the context. The button
                        // is filled green only while the map holds true for this id; otherwise it
                        // uses the card colour.
                        Button(
                            onClick = ApproveVoteAction(userVotes, proposal, context),
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = if (vote == true) green500 else darkCard)
                        ) {
                            Text("Approve", color = appText, fontSize = 12.sp)
                        }
                        // This mirrors the approve button: it turns red only while the map holds
                        // false for this id.
                        Button(
                            onClick = RejectVoteAction(userVotes, proposal, context),
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = if (vote == false) red500 else darkCard)
                        ) {
                            Text("Reject", color = appText, fontSize = 12.sp)
                        }
                    }
                }
            }
        }
    }
}
