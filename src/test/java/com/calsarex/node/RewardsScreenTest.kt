package com.calsarex.node

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RewardsScreenTest {
    @get:Rule
    val rule = createComposeRule()

    private fun clipboardText(): String {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return cm.primaryClip!!.getItemAt(0).text.toString()
    }

    @Test
    fun showsRefereesAndCounts() {
        val state = PopNodeUiState(
            referralCount = 3,
            activeReferralCount = 2,
            inactiveReferralCount = 1,
            referralEarnings = "4.5000 DHR",
            referees = listOf(
                ReferralItem("0x1111111111111111111111111111111111111111", "POP-1111-AAAA", 1_700_000_000L, "3.0000", "Active", true),
                ReferralItem("0x2222222222222222222222222222222222222222", "POP-2222-BBBB", 0L, "0.0000", "Inactive", false)
            )
        )
        rule.setContent { RewardsScreen(state) }

        rule.onNodeWithText("3").assertExists()
        rule.onNodeWithText("2").assertExists()
        rule.onNodeWithText("1").assertExists()
        rule.onNodeWithText("4.5000 DHR").assertExists()
        rule.onNodeWithText("POP-1111-AAAA").performScrollTo()
        rule.onNodeWithText("0x1111111111111111111111111111111111111111").assertExists()
        rule.onNodeWithText("Active").assertExists()
        // The join time shows in the device's time zone.
        rule.onNodeWithText("Joined " + SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(1_700_000_000_000L))).assertExists()
        rule.onNodeWithText("+3.0000 DHR").assertExists()
        rule.onNodeWithText("POP-2222-BBBB").assertExists()
        rule.onNodeWithText("Inactive").assertExists()
    }

    @Test
    fun copyButtonsPutCodeAndInviteLinkOnClipboard() {
        rule.setContent { RewardsScreen(PopNodeUiState(nodeReferralCode = "POP-A1B2-C3D4")) }

        rule.onNodeWithText("Copy Code").performClick()
        assertEquals("A1B2C3D4", clipboardText())

        rule.onNodeWithText("Copy Link").performClick()
        val link = clipboardText()
        assertEquals("https://www.project-site.example/?ref=A1B2C3D4", link)
        assertEquals("A1B2C3D4", Uri.parse(link).getQueryParameter("ref"))
    }
}
