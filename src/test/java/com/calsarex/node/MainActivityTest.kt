/*
 * Runs MainActivity at a fixed screen size and checks onboarding's restore guards and how incoming
 * intents set the pending referral code. The restore test walks the consent checks in order: no
 * box, one box, then both boxes with an empty key. Each step gives its own message, and at the end
 * no wallet has been saved. The referral test launches the activity twice, once from a view link
 * and once from shared text, and reads the code back from WalletManager after each launch closes.
 */
package com.calsarex.node

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calsarex.node.wallet.WalletManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun onboardingRefusesRestoreWithoutBothConsentsOrAKey() {
        rule.onNodeWithText("Restore Existing Node").performClick()
        rule.onNodeWithText("Restore Node").performClick()
        rule.onNodeWithText("Please check both boxes", substring = true).assertIsDisplayed()

        // The consent texts open the legal dialog on their tab.
        rule.onNodeWithText("Disclaimer").performClick()
        rule.onNodeWithText("DHR tokens carry no promise", substring = true).assertIsDisplayed()
        rule.onNodeWithText("Close").performClick()

        // Toggles come in composition order; the test takes index 0 and index 1 to be the two
        // consent boxes.
        val toggles = rule.onAllNodes(isToggleable())
        toggles[0].performClick()
        rule.onNodeWithText("Restore Node").performClick()
        rule.onNodeWithText("Please check both boxes", substring = true).assertIsDisplayed()
        toggles[1].performClick()
        rule.onNodeWithText("Restore Node").performClick()
        // With both boxes checked, the consent message gives way to the key-required message,
        // because the key field is still empty.
        rule.onNodeWithText("compulsory to restore", substring = true).assertIsDisplayed()
        assertFalse(WalletManager().hasSavedWallet(rule.activity))
    }

    @Test
    fun referralLinkAndSharedTextSaveThePendingCode() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://node.example/join?ref=DHURI-REF:POP-1A2B-3C4D"))
            .setClass(app, MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(link).close()
        // The link's ref parameter holds "DHURI-REF:POP-1A2B-3C4D". The stored code keeps only
        // "1A2B-3C4D", and the toast shows it with a "DHURI-" prefix.
        assertEquals("1A2B-3C4D", WalletManager().getPendingReferralCode(app))
        assertEquals("Sponsor Referral Code Auto-Detected: DHURI-1A2B-3C4D", ShadowToast.getTextOfLatestToast())

        val shared = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "Run a DHURI node with me! DHURI-REF: POP-5E6F-7A8B")
            .setClass(app, MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(shared).close()
        // The shared text has a space after "DHURI-REF:" and still yields "5E6F-7A8B". This second
        // launch overwrites the code saved by the first.
        assertEquals("5E6F-7A8B", WalletManager().getPendingReferralCode(app))
    }
}
