/*
 * Composes the settings screen in setUp for every test, with a fixed address and an address
 * callback that records each value. The key store stub is installed before composition, ahead of
 * anything that reads the saved wallet. The tests cover the legal dialog tabs, showing the saved
 * mnemonic, the website intent, and import refusing bad keys without ever calling the callback.
 */
package com.calsarex.node

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStub

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Collects every address passed to onNodeAddressChange; it must stay empty when import refuses
     * a key.
     */
    private val addressChanges = mutableListOf<String>()

    @Before
    fun setUp() {
        AndroidKeyStoreStub.install()
        rule.setContent {
            SettingsScreen(
                uiState = PopNodeUiState(address = "0xSettingsNode"),
                onNodeAddressChange = { addressChanges += it },
                onUpdateClick = {},
                onRequestBatteryOptimization = {}
            )
        }
    }

    @Test
    fun eachLegalLinkOpensTheLegalDialogOnItsTab() {
        // The link order matches LEGAL_TABS, so index 2, "Disclaimer", expects
        // LEGAL_TABS[2].second to show. Close must then remove that text again.
        listOf("Terms & Conditions", "Privacy Policy", "Disclaimer").forEachIndexed { tab, link ->
            rule.onNodeWithText(link).performScrollTo().performClick()
            rule.onNodeWithText(LEGAL_TABS[tab].second).assertExists()
            rule.onNodeWithText("Close").performClick()
            rule.onNodeWithText(LEGAL_TABS[tab].second).assertDoesNotExist()
        }
    }

    @Test
    fun backupShowsTheSavedMnemonicWithoutADeviceLock() {
        // Saved after the screen is composed; the check expects the stored phrase to show once the
        // backup row is clicked, with no device lock configured.
        TestWallet.save(rule.activity)
        rule.onNodeWithText("Backup Recovery Key").performScrollTo().performClick()
        rule.onNodeWithText(TestWallet.MNEMONIC).assertExists()
    }

    @Test
    fun websiteRowStartsAViewIntent() {
        rule.onNodeWithText("Visit Website").performScrollTo().performClick()
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://www.project-site.example", started.dataString)
    }

    @Test
    fun importRefusesAnEmptyOrInvalidKey() {
        // The same message is expected for an empty field and for text that is neither a 12-word
        // phrase nor a 64-character hex key.
        val invalid = "Invalid Recovery Key. Please provide a valid 12-word BIP-39 phrase or 64-character hex private key."
        rule.onNodeWithText("Import Another Node").performScrollTo().performClick()
        rule.onNodeWithText("Import").performClick()
        rule.onNodeWithText(invalid).assertExists()
        rule.onNodeWithText("12-word phrase or private key").performTextInput("not a recovery key")
        rule.onNodeWithText("Import").performClick()
        rule.onNodeWithText(invalid).assertExists()
        assertTrue(addressChanges.isEmpty())
    }
}
