/*
 * Checks the governance screen's vote tallies and toasts, and the voting power it reads from a
 * node. The vote test runs without a node and depends on the screen's starting tallies. The
 * voting-power test first funds and registers the test wallet on a stub. It then buys fractions
 * with a signed request that uses a nonce from the same stub. Only after that does it compose the
 * screen, which has to fetch and show the holding.
 */
package com.calsarex.node

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.calsarex.node.network.NetworkConfig
import com.calsarex.node.network.RpcClient
import com.calsarex.node.wallet.WalletManager
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.rpcnode.RpcNodeStub

@RunWith(RobolectricTestRunner::class)
class GovernanceScreenTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Started only by the voting-power test; the safe call in stopNode covers the other test.
     */
    private var node: RpcNodeStub? = null

    @After
    fun stopNode() {
        node?.stop()
    }

    @Test
    fun approveThenRejectLeavesOneRejectVote() {
        rule.setContent { GovernanceScreen(PopNodeUiState()) }
        rule.onNodeWithText("DIP-001 Yes: 42 • No: 17").assertExists()

        // Approve and then Reject on the first proposal. The second vote replaces the first
        // instead of adding to it, so Yes goes 42 to 43 and back to 42 while No goes 17 to 18.
        // DIP-002 stays at 35 and 9.
        rule.onAllNodesWithText("Approve")[0].performClick()
        rule.onNodeWithText("DIP-001 Yes: 43 • No: 17").assertExists()

        rule.onAllNodesWithText("Reject")[0].performClick()
        rule.onNodeWithText("DIP-001 Yes: 42 • No: 18").assertExists()
        assertEquals("Vote Recorded: REJECT DIP-001", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("DIP-002 Yes: 35 • No: 9").assertExists()
    }

    @Test
    fun votingPowerShowsTheFractionsTheNodeHolds() {
        // Genesis gives the wallet address 10000, enough to pay for the 2500 purchase below.
        node = RpcNodeStub(genesis = mapOf(TestWallet.ADDRESS to 10_000.0)).start()
        System.setProperty(NetworkConfig.RPC_URL_PROPERTY, node!!.url)
        val context = RuntimeEnvironment.getApplication()
        // Must come before signFractionPurchase, because it stores the keys that WalletManager
        // signs with.
        val address = TestWallet.save(context)
        val client = RpcClient()
        runBlocking {
            client.sendRequest(client.buildRegisterNode(address, "POP-ROOT-SPON"))
            // The nonce is read after registration and passed to both the signature and the
            // purchase request, so both carry the same value.
            val nonce = client.parseResult(client.sendRequest(client.buildGetNonce(address)))!!
                .jsonObject["nonce"]!!.jsonPrimitive.long
            val signature = WalletManager().signFractionPurchase(context, "val-pool-1", 2_500.0, nonce)
            // At the pool's opening price of 1000 DHR, 2500 DHR buys 2.5 fractions.
            client.parseResult(client.sendRequest(client.buildPurchaseFraction(address, "val-pool-1", 2_500.0, nonce, signature)))
        }

        rule.setContent { GovernanceScreen(PopNodeUiState(address = address)) }
        // The screen loads voting power asynchronously; polling the semantics tree keeps the test
        // from failing before the fetch returns.
        rule.waitUntil(timeoutMillis = 10_000) {
            rule.onAllNodesWithText("Voting Power: 2.5 fractions").fetchSemanticsNodes().isNotEmpty()
        }
    }
}
