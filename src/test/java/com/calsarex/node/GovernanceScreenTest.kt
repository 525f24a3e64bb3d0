package com.calsarex.node

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GovernanceScreenTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun approveThenRejectLeavesOneRejectVote() {
        rule.setContent { GovernanceScreen(PopNodeUiState()) }
        rule.onNodeWithText("DIP-001 Yes: 42 • No: 17").assertExists()

        rule.onAllNodesWithText("Approve")[0].performClick()
        rule.onNodeWithText("DIP-001 Yes: 43 • No: 17").assertExists()

        rule.onAllNodesWithText("Reject")[0].performClick()
        rule.onNodeWithText("DIP-001 Yes: 42 • No: 18").assertExists()
        assertEquals("Vote Recorded: REJECT DIP-001", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("DIP-002 Yes: 35 • No: 9").assertExists()
    }
}
