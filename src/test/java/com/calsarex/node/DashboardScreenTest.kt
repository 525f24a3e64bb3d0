/*
 * Drives the dashboard composable against an RpcNodeStub and checks the in-app update flow and the
 * battery and staking actions. versionFromNode points NetworkConfig's URL property at the stub and
 * fetches the app version offer through RpcClient. When the offered code exceeds 75, it copies the
 * offer into the shared uiState. showDashboard has to run after that, because its content reads
 * uiState.value and the update button's text depends on it. The update callback raises
 * isDownloadingUpdate before launching downloadInAppUpdate, which writes progress, status and the
 * flag back into the same state object.
 */
package com.calsarex.node

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.calsarex.node.network.NetworkConfig
import com.calsarex.node.network.RpcClient
import java.io.File
import java.net.URL
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.rpcnode.RpcNodeStub

@RunWith(RobolectricTestRunner::class)
class DashboardScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Nullable because only the tests that call versionFromNode start a node; the safe call in
     * tearDown skips the stop when none was started.
     */
    private var node: RpcNodeStub? = null
    /**
     * A Compose state holder read inside setContent, so writes from the test or from
     * downloadInAppUpdate recompose the dashboard. The last test relies on this to hide the
     * battery row without clicking anything.
     */
    private val uiState = mutableStateOf(PopNodeUiState())

    @After
    fun tearDown() {
        node?.stop()
    }

    /** Asks the stand-in for the app version and keeps an offer above 75, as the live loop does. */
    private fun versionFromNode(versionCode: Int) {
        val stub = RpcNodeStub(appVersionCode = versionCode, appVersionName = "1.0.$versionCode").start()
        node = stub
        // Set before the client is built, since the client's URL comes from
        // NetworkConfig.defaultRpcUrl().
        System.setProperty(NetworkConfig.RPC_URL_PROPERTY, stub.url)
        val client = RpcClient(NetworkConfig.defaultRpcUrl())
        val offer = runBlocking { client.parseResult(client.sendRequest(client.buildGetAppVersion())) }!!.jsonObject
        // With versionFromNode(76) the offer is kept and the button reads "Update to 1.0.76". With
        // 75 the state keeps no offer, and the button stays "Check for Updates (v0.2.47)".
        if (offer["versionCode"]!!.jsonPrimitive.int > 75) {
            uiState.value = uiState.value.copy(
                updateAvailable = true,
                latestVersionName = offer["versionName"]!!.jsonPrimitive.content,
                updateDownloadUrl = offer["downloadUrl"]!!.jsonPrimitive.content,
                updateReleaseNotes = offer["releaseNotes"]!!.jsonPrimitive.content
            )
        }
    }

    /** The dashboard with the app's update callback: set the downloading flag, run the download. */
    private fun showDashboard(onBattery: () -> Unit = {}, onStaking: () -> Unit = {}) {
        rule.setContent {
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            // downloadInAppUpdate receives the MutableState itself rather than a copied value, so
            // its progress, status and failure writes land in the same uiState that the assertions
            // read.
            DashboardScreen(
                uiState = uiState.value,
                onUpdateClick = {
                    uiState.value = uiState.value.copy(isDownloadingUpdate = true)
                    scope.launch { downloadInAppUpdate(context, uiState) }
                },
                onRequestBatteryOptimization = onBattery,
                onNavigateToStaking = onStaking
            )
        }
    }

    @Test
    fun updateDownloadsTheOfferedFileAndStartsTheInstaller() {
        versionFromNode(76)
        showDashboard()
        rule.onNodeWithText("Update to 1.0.76").performScrollTo().performClick()
        val activity = shadowOf(rule.activity)
        // Each poll idles the main looper so that work posted to it, such as starting the
        // installer, gets to run. The 10-second limit bounds a download that never finishes.
        rule.waitUntil(timeoutMillis = 10_000) { ShadowLooper.idleMainLooper(); activity.peekNextStartedActivity() != null }

        val install = activity.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer gets a content URI for cacheDir/updates/update.apk under the app's file
        // provider authority; the byte comparison below reads that same file directly.
        assertEquals("content://com.calsarex.node.fileprovider/updates/update.apk", install.dataString)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Fetches the offered URL again and compares it byte for byte with the saved file, so a
        // truncated or altered download fails here.
        assertArrayEquals(
            URL(uiState.value.updateDownloadUrl).readBytes(),
            File(rule.activity.cacheDir, "updates/update.apk").readBytes()
        )
        // After a completed download, progress 1f and the 100% status message are still in state
        // once the installer has started.
        assertEquals(1f, uiState.value.updateProgress)
        assertEquals("Downloading: 100%", uiState.value.updateStatusMessage)
    }

    @Test
    fun withoutANewerVersionTheTapSaysTheAppIsCurrent() {
        versionFromNode(75)
        showDashboard()
        // With code 75 no offer was stored, so the tap takes the up-to-date branch: a toast, no
        // downloading flag and no started activity.
        rule.onNodeWithText("Check for Updates (v0.2.47)").performScrollTo().performClick()
        assertEquals("You are on the latest version (v0.2.47)!", ShadowToast.getTextOfLatestToast())
        assertFalse(uiState.value.isDownloadingUpdate)
        assertNull(shadowOf(rule.activity).nextStartedActivity)
    }

    @Test
    fun aFailedDownloadReportsItAndClearsTheDownloadingFlag() {
        versionFromNode(76)
        // replaceAfterLast swaps only the file name and keeps the stub's host and path, so
        // a/b/update.apk becomes a/b/missing.apk, which the stub answers with HTTP 404.
        uiState.value = uiState.value.copy(updateDownloadUrl = uiState.value.updateDownloadUrl.replaceAfterLast('/', "missing.apk"))
        showDashboard()
        rule.onNodeWithText("Update to 1.0.76").performScrollTo().performClick()
        // Waits for the flag to drop rather than for an activity, because a failed download starts
        // none; the toast and the emptied status message are checked after.
        rule.waitUntil(timeoutMillis = 10_000) { ShadowLooper.idleMainLooper(); !uiState.value.isDownloadingUpdate }
        assertEquals("Update download failed: HTTP 404", ShadowToast.getTextOfLatestToast())
        assertEquals("", uiState.value.updateStatusMessage)
        assertNull(shadowOf(rule.activity).nextStartedActivity)
    }

    @Test
    fun showsTheNodeAndLeadsToBatterySettingsAndStaking() {
        var batteryRequests = 0
        var stakingVisits = 0
        // Built fresh rather than copied, so the state holds no update offer.
        uiState.value = PopNodeUiState(balance = "12.50 DHR", proofs24h = 3, isIgnoringBatteryOptimizations = false)
        showDashboard(onBattery = { batteryRequests++ }, onStaking = { stakingVisits++ })
        rule.onNodeWithText("12.50 DHR").assertExists()
        // proofs24h = 3 is shown as "3 / 24".
        rule.onNodeWithText("3 / 24").assertExists()
        rule.onNodeWithText("Allow Background Running").performScrollTo().performClick()
        rule.onNodeWithText("Stake Fractions").performScrollTo().performClick()
        assertEquals(1, batteryRequests)
        assertEquals(1, stakingVisits)

        // Only a state write, with no click: recomposition alone has to remove the battery row
        // once optimizations are ignored.
        uiState.value = uiState.value.copy(isIgnoringBatteryOptimizations = true)
        rule.onNodeWithText("Allow Background Running").assertDoesNotExist()
    }
}
