/*
 * Renders StakingScreen in a Compose test rule against RpcNodeStub, which is seeded with 10,000
 * tokens for the test wallet's address, and drives the screen as a user would. Each test first
 * waits for the bond history heading, because the screen loads its data from the node
 * asynchronously. The tests cover showing a seeded bond, opening the explorer link, and a
 * half-fraction purchase that debits the balance. They also cover three inputs the screen refuses
 * before anything reaches the node.
 */
package com.calsarex.node.wallet

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.calsarex.node.PopNodeUiState
import com.calsarex.node.TestWallet
import com.calsarex.node.network.NetworkConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.rpcnode.ChainState
import stubs.rpcnode.RpcNodeStub

@RunWith(RobolectricTestRunner::class)
class StakingScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private lateinit var node: RpcNodeStub
    private lateinit var address: String

    @Before
    fun setUp() {
        address = TestWallet.save(RuntimeEnvironment.getApplication())
        // The wallet is saved first so its address is known for the genesis map that funds it.
        node = RpcNodeStub(genesis = mapOf(address to 10_000.0)).start()
        System.setProperty(NetworkConfig.RPC_URL_PROPERTY, node.url)
    }

    @After
    fun tearDown() {
        node.stop()
    }

    private fun showScreen() = rule.setContent {
        // The insufficient-balance message quotes this balance string back as Available.
        StakingScreen(uiState = PopNodeUiState(address = address, balance = "10000.0000"))
    }

    /**
     * Substring matching lets a heading match even when other text shares its node, and the 10 s
     * timeout covers the round trips to the stub node.
     */
    private fun waitForText(text: String) = rule.waitUntil(timeoutMillis = 10_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun showsStandInPoolsAndUserBondsAndOpensExplorer() {
        // A bond of 0.5 fraction bought at noon UTC on 14 Nov 2023.
        node.state.fractions.add(ChainState.Fraction("frac-seeded", "val-pool-2", address.lowercase(), 500.0, 0.5, 1_699_963_200L, 0L))
        showScreen()

        waitForText("Validator Fraction Bond History (1)")
        waitForText("Total Bonded: 500 DHR")
        rule.onNodeWithText("DHURI Genesis Validator").assertExists()
        // The single seeded 500 bond appears as 500 bonded and one delegator on its pool's card.
        rule.onNodeWithText("Total Bonded: 500 DHR • 1 Delegators", substring = true).assertExists()
        rule.onNodeWithText("ID: frac-seeded • 5% Royalty").assertExists()
        rule.onNodeWithText("Purchased: Nov 14, 2023", substring = true).assertExists()
        rule.onNodeWithText("500.00 DHR Bond").assertExists()

        rule.onNodeWithText("OPEN PUBLIC EXPLORER MARKET").performScrollTo().performClick()
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The button opens the configured explorer URL with a plain view intent.
        assertEquals(NetworkConfig.explorerUrl, started.dataString)
    }

    @Test
    fun purchaseOfHalfFractionBondsItAndTheListGrows() {
        showScreen()
        waitForText("Validator Fraction Bond History (0)")

        rule.onNodeWithText("BOND VALIDATOR FRACTION").performScrollTo().performClick()
        rule.onNodeWithText("Fractions (0.1 steps)").performTextReplacement("0.5")
        rule.onNodeWithText("BOND").performClick()

        waitForText("Validator Fraction Bond History (1)")
        // Here 0.5 fraction costs 500.00, so a whole fraction is 1,000 and the balance falls from
        // 10,000 to 9,500.
        assertEquals("Successfully Bonded 0.5 Validator Fractions (500.00 DHR)!", ShadowToast.getTextOfLatestToast())
        assertEquals(9_500.0, node.state.balance(address), 1e-9)
        rule.onNodeWithText("500.00 DHR Bond").assertExists()
    }

    @Test
    fun refusedInputsShowTheirMessages() {
        showScreen()
        waitForText("Validator Fraction Bond History (0)")
        rule.onNodeWithText("BOND VALIDATOR FRACTION").performScrollTo().performClick()

        // 0.05 is below the 0.1 minimum, 0.25 is not a multiple of 0.1, and 10.1 needs 10.1 ×
        // 1,000 = 10,100, which exceeds the 10,000 balance.
        val cases = listOf(
            "0.05" to "Minimum bond is 0.1 Fraction (Requires 100.00 DHR)",
            "0.25" to "Validator fraction input must be in 0.1 multiples only (e.g. 0.1, 0.2, 0.3, 0.5, 1.0)",
            "10.1" to "Insufficient balance! Required: 10100.00 DHR, Available: 10000.0000"
        )
        for ((input, message) in cases) {
            rule.onNodeWithText("Fractions (0.1 steps)").performTextReplacement(input)
            rule.onNodeWithText("BOND").performClick()
            rule.onNodeWithText(message).assertExists()
        }
        // None of the refused inputs created a fraction on the node.
        assertEquals(0, node.state.fractions.size)
    }
}
