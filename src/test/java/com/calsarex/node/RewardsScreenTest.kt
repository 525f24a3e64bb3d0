/*
 * Checks the rewards screen's referral list and copy buttons. The referee test registers two nodes
 * on a stub under the wallet's referral code and gives one of them a proof at the stub's current
 * time. It then takes LiveLoop's first state and composes the screen with it. The node is stopped
 * before any assertion, so the assertions see only the fetched state. The copy test needs no node
 * and reads the clipboard after each click.
 */
package com.calsarex.node

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.calsarex.node.network.RpcClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.rpcnode.RpcNodeStub

@RunWith(RobolectricTestRunner::class)
class RewardsScreenTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Reads the text of the first clip item; the !! fails the test when nothing has been copied.
     */
    private fun clipboardText(): String {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return cm.primaryClip!!.getItemAt(0).text.toString()
    }

    @Test
    fun showsTheRefereesAndCountsTheLiveLoopFetches() {
        val active = "0x1111111111111111111111111111111111111111"
        val idle = "0x2222222222222222222222222222222222222222"
        val node = RpcNodeStub().start()
        try {
            val client = RpcClient(node.url)
            runBlocking {
                client.sendRequest(client.buildRegisterNode(active, "POP-1A2B-3C4D", "POP-1111-AAAA"))
                client.sendRequest(client.buildRegisterNode(idle, "POP-1A2B-3C4D", "POP-2222-BBBB"))
            }
            // A proof stamped at the node's current time makes this referee count as active; the
            // idle one has no proofs.
            node.state.nodes.getValue(active).proofTimes.add(node.state.nowSecs())
            // referralCode matches the sponsor code both referees were registered under, so the
            // loop fetches them as this node's referrals.
            val state = LiveLoop.firstState(node.url, TestWallet.ADDRESS, referralCode = "POP-1A2B-3C4D")
            rule.setContent { RewardsScreen(state) }
        } finally {
            node.stop()
        }

        rule.onNodeWithText("Total Referrals").assertExists()
        rule.onNodeWithText("2").assertExists()
        // The active and inactive counts are both 1, so the text "1" appears exactly twice.
        rule.onAllNodesWithText("1").assertCountEquals(2) // one active, one inactive
        rule.onNodeWithText("POP-1111-AAAA").performScrollTo()
        rule.onNodeWithText(active).assertExists()
        rule.onNodeWithText("Active").assertExists()
        rule.onNodeWithText("POP-2222-BBBB").performScrollTo()
        rule.onNodeWithText(idle).assertExists()
        rule.onNodeWithText("Inactive").assertExists()
    }

    @Test
    fun copyButtonsPutCodeAndInviteLinkOnClipboard() {
        rule.setContent { RewardsScreen(PopNodeUiState(nodeReferralCode = "POP-A1B2-C3D4")) }

        rule.onNodeWithText("Copy Code").performClick()
        // Copy Code drops the "POP-" prefix and the dash, so "POP-A1B2-C3D4" becomes "A1B2C3D4".
        assertEquals("A1B2C3D4", clipboardText())

        rule.onNodeWithText("Copy Link").performClick()
        val link = clipboardText()
        assertEquals("https://www.project-site.example/?ref=A1B2C3D4", link)
        // Parsing the link confirms that the code is the value of the ref query parameter, not
        // just text somewhere in the string.
        assertEquals("A1B2C3D4", Uri.parse(link).getQueryParameter("ref"))
    }
}
