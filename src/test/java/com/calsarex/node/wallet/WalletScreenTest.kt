/*
 * Drives the wallet screen inside MainActivity against RpcNodeStub, which is funded with 1,000
 * tokens for the test wallet, while biometrics are reported as unavailable. The tests exercise
 * sends, the maximum-amount button, history filters, post-quantum key binding and the
 * recovery-phrase backup through the UI. Results are checked both on screen and in the stub's
 * balances. When a test turns on a screen lock, the app asks for the device credential by starting
 * an activity for a result. answerPrompt then plays the lock screen's part by delivering a result
 * to that request, so those tests trigger the action first and answer the prompt after.
 */
package com.calsarex.node.wallet

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.calsarex.node.MainActivity
import com.calsarex.node.PopNodeUiState
import com.calsarex.node.TestWallet
import com.calsarex.node.network.NetworkConfig
import com.calsarex.node.network.RpcClient
import com.calsarex.node.security.BiometricAuthManager
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.web3j.utils.Numeric
import stubs.rpcnode.RpcNodeStub

@RunWith(RobolectricTestRunner::class)
class WalletScreenTest {
    // The app's own activity hosts the screen, as in the app; it launches before the wallet is saved,
    // since a saved wallet stops its start at WalletManager's hidden strings.
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val recipient = "0x1111111111111111111111111111111111111111"
    private lateinit var node: RpcNodeStub

    @Before
    fun setUp() {
        TestWallet.save(ApplicationProvider.getApplicationContext())
        // Robolectric's phone reports biometrics; this one has none, and no screen lock until a test sets one.
        Shadow.extract<ShadowBiometricManager>(rule.activity.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        node = RpcNodeStub(genesis = mapOf(TestWallet.ADDRESS to 1000.0)).start()
        System.setProperty(NetworkConfig.RPC_URL_PROPERTY, node.url)
    }

    @After
    fun tearDown() {
        node.stop()
    }

    /**
     * Sets the content on the UI thread, because setContent touches the activity's views, then
     * waits for composition to settle.
     */
    private fun showWallet() {
        rule.runOnUiThread {
            rule.activity.setContent {
                WalletScreen(uiState = PopNodeUiState(address = TestWallet.ADDRESS, balance = "1,000.00 DHR"))
            }
        }
        rule.waitForIdle()
    }

    private fun setScreenLock() {
        val keyguard = rule.activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Only the keyguard's secure flag is set, so the app sees a screen lock while biometrics
        // stay off.
        shadowOf(keyguard).setIsDeviceSecure(true)
    }

    /** Answers the device-credential prompt that the app started, as the lock screen would. */
    private fun answerPrompt(resultCode: Int) {
        // Takes the oldest unanswered start-for-result, so each answer matches the prompt raised
        // by its own action.
        val prompt = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, prompt.intent.action)
        // Delivered on the UI thread, as the platform would deliver an activity result.
        rule.runOnUiThread { shadowOf(rule.activity).receiveResult(prompt.intent, resultCode, null) }
        rule.waitForIdle()
    }

    private fun fillSend(to: String, amount: String) {
        rule.onNodeWithText("Recipient Address").performTextReplacement(to)
        rule.onNodeWithText("Amount (DHR)").performTextReplacement(amount)
        rule.onNodeWithText("Authorize & Send").performClick()
    }

    @Test
    fun sendMovesFundsAndToastsSuccess() {
        showWallet()
        rule.onNodeWithText("Send").performClick()
        fillSend(recipient, "2.5")
        rule.waitUntil(timeoutMillis = 10_000) {
            // Toasts are posted to the main looper, so it is idled on each check before the latest
            // toast is read.
            ShadowLooper.idleMainLooper()
            ShadowToast.getTextOfLatestToast()?.startsWith("DHR Sent Successfully! (1.50 Gwei)") == true
        }
        assertEquals(2.5, node.state.balance(recipient), 1e-9)
        // The market tier's fee, 1.5 Gwei × 21,000 gas, is burned besides the amount.
        assertEquals(1000.0 - 2.5 - 0.0000315, node.state.balance(TestWallet.ADDRESS), 1e-9)
        // The send form closes after a successful send.
        rule.onNodeWithText("Authorize & Send").assertDoesNotExist()
    }

    @Test
    fun sendWithAScreenLockWaitsForThePrompt() {
        setScreenLock()
        showWallet()
        rule.onNodeWithText("Send").performClick()
        fillSend(recipient, "2.5")
        answerPrompt(Activity.RESULT_CANCELED)
        // A cancelled prompt sends nothing and leaves the form in place, still showing the full
        // balance.
        assertEquals(1000.0, node.state.balance(TestWallet.ADDRESS), 1e-9)
        rule.onNodeWithText("Available: 1,000.00 DHR").assertExists()

        rule.onNodeWithText("Authorize & Send").performClick()
        // Clicking again only raises a new prompt, and the balance holds until that prompt is
        // approved.
        assertEquals(1000.0, node.state.balance(TestWallet.ADDRESS), 1e-9)
        answerPrompt(Activity.RESULT_OK)
        // After approval the transfer reaches the node, so the test waits for the recipient's
        // balance to change.
        rule.waitUntil(timeoutMillis = 10_000) { node.state.balance(recipient) == 2.5 }
    }

    @Test
    fun thePromptWithoutAScreenLockAuthorisesNothing() {
        var outcome = "none"
        rule.runOnUiThread {
            // With no screen lock and biometrics off there is nothing to prompt with, so onCancel
            // is called within the same call.
            BiometricAuthManager.promptBiometric(rule.activity, onSuccess = { outcome = "success" }, onError = { outcome = it }, onCancel = { outcome = "cancel" })
        }
        assertEquals("cancel", outcome)
    }

    @Test
    fun sendRefusesEachBadInput() {
        showWallet()
        rule.onNodeWithText("Send").performClick()
        // Each refusal leaves the form open, so the same form is refilled for every case.
        fillSend("0x123", "1")
        rule.onNodeWithText("Invalid EVM recipient address format!").assertExists()
        // The own-address check ignores case, so the lowercased wallet address is refused.
        fillSend(TestWallet.ADDRESS.lowercase(), "1")
        rule.onNodeWithText("Cannot send DHR to your own address!").assertExists()
        fillSend(recipient, "0")
        rule.onNodeWithText("Enter a valid transfer amount > 0!").assertExists()
        rule.onNodeWithText("Custom").performScrollTo().performClick()
        // The floor is 21,000, so 20,000 is refused.
        rule.onNodeWithText("Gas Limit").performTextReplacement("20000")
        fillSend(recipient, "1")
        rule.onNodeWithText("Minimum EVM Gas Limit is 21,000!").assertExists()
        // None of the refused sends reached the node.
        assertEquals(1000.0, node.state.balance(TestWallet.ADDRESS), 1e-9)
    }

    @Test
    fun maxFillsBalanceMinusCustomFee() {
        showWallet()
        rule.onNodeWithText("Send").performClick()
        rule.onNodeWithText("Custom").performScrollTo().performClick()
        rule.onNodeWithText("Gas Price (Gwei)").performTextReplacement("100")
        // 100 Gwei × 21,000 gas = 2,100,000 Gwei = 0.0021 tokens.
        rule.onNodeWithText("Estimated Fee: 0.002100 DHR").assertExists()
        rule.onNodeWithText("MAX").performClick()
        // MAX puts 1,000 - 0.0021 = 999.9979 into the amount field.
        rule.onNodeWithText("999.9979").assertExists()
    }

    @Test
    fun historyListsTransactionsWithHourlyRewardsMergedAndFilters() {
        // Seeds one outgoing transfer and two rewards directly into the stub's chain state before
        // the screen loads.
        node.state.recordTx(TestWallet.ADDRESS.lowercase(), recipient, 5.0, "transfer")
        node.state.reward(TestWallet.ADDRESS.lowercase(), 0.25, "reward")
        node.state.reward(TestWallet.ADDRESS.lowercase(), 0.5, "reward")
        showWallet()
        rule.waitUntil(timeoutMillis = 10_000) {
            // The two rewards, 0.25 + 0.5, show as one merged entry of +0.7500.
            rule.onAllNodesWithText("+0.7500 DHR").fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText("-5.0000 DHR").assertExists()
        rule.waitUntil(timeoutMillis = 10_000) {
            rule.onAllNodesWithText("Verified upgradable contracts: 2").fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText("Rewards").performScrollTo().performClick()
        rule.onNodeWithText("+0.7500 DHR").assertExists()
        // The Rewards filter hides the outgoing transfer.
        rule.onNodeWithText("-5.0000 DHR").assertDoesNotExist()
    }

    @Test
    fun postQuantumBindingIsRefusedForTheAppsKeyAndShownOnceBound() {
        showWallet()
        // WalletManager's hidden strings leave the app's key and key hash empty, so the signed
        // message is not the one the chain checks.
        rule.onNodeWithText("Bind Post-Quantum Key").performScrollTo().performClick()
        // The screen's own bind attempt is refused by the node, and the result appears as an
        // Invalid signature toast.
        rule.waitUntil(timeoutMillis = 10_000) {
            ShadowLooper.idleMainLooper()
            ShadowToast.getTextOfLatestToast() == "Invalid signature"
        }
        // A 32-byte key of sevens; the signed message names its SHA-256 hash as lowercase hex with
        // no prefix.
        val key = ByteArray(32) { 7 }
        val keyHash = Numeric.toHexStringNoPrefix(MessageDigest.getInstance("SHA-256").digest(key))
        val signature = EvmCrypto.signMessage(
            WalletManager().exportPrivateKey(ApplicationProvider.getApplicationContext()),
            "DHURI PQ Key Bind: ${TestWallet.ADDRESS.lowercase()} algo 2 keyhash $keyHash"
        )
        val client = RpcClient(node.url)
        // Binds the key directly over RPC, signed with the wallet's exported private key, so the
        // node records it without going through the screen.
        runBlocking { client.sendRequest(client.buildRegisterPqKey(TestWallet.ADDRESS, 2, Numeric.toHexString(key), signature)) }
        // Moves the Compose test clock 8 s ahead before waiting for the bound state to appear.
        rule.mainClock.advanceTimeBy(8_000)
        rule.waitUntil(timeoutMillis = 10_000) {
            rule.onAllNodesWithText("Bound: SLH-DSA-SHA2-128s").fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText(keyHash).assertExists()
    }

    @Test
    fun backupDialogShowsMnemonicAfterUnlock() {
        showWallet()
        rule.onNodeWithText("Backup Recovery Keys").performClick()
        // The phrase stays hidden until Unlock Keys is pressed, and with no screen lock the unlock
        // needs no prompt.
        rule.onNodeWithText(TestWallet.MNEMONIC).assertDoesNotExist()
        rule.onNodeWithText("Unlock Keys").performClick()
        rule.onNodeWithText(TestWallet.MNEMONIC).assertExists()
    }

    @Test
    fun backupWithAScreenLockStaysHiddenUntilThePromptSucceeds() {
        setScreenLock()
        showWallet()
        rule.onNodeWithText("Backup Recovery Keys").performClick()
        rule.onNodeWithText("Unlock Keys").performClick()
        answerPrompt(Activity.RESULT_CANCELED)
        // A cancelled prompt keeps the phrase hidden, and the button can be pressed again to raise
        // a fresh prompt.
        rule.onNodeWithText(TestWallet.MNEMONIC).assertDoesNotExist()
        rule.onNodeWithText("Unlock Keys").performClick()
        answerPrompt(Activity.RESULT_OK)
        rule.onNodeWithText(TestWallet.MNEMONIC).assertExists()
    }
}
