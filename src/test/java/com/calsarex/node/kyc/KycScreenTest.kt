/*
 * Drives the KYC screen against an RPC stub. setUp points NetworkConfig at the stub, saves the
 * test wallet and composes the screen for that address, in that order. A submission fills a name
 * and a 12-digit Aadhaar number and waits for the success text. The attestation registered on the
 * stub is then read back by lower-cased address and checked against the shown hash, the saved
 * record and the certificate. Other tests cover a record with no attestation, picking a document
 * through a test content provider, and a stopped stub.
 */
package com.calsarex.node.kyc

import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.calsarex.node.TestWallet
import com.calsarex.node.network.NetworkConfig
import java.io.File
import java.security.MessageDigest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.rpcnode.RpcNodeStub
import stubs.rpcnode.kycAttestations

/** Names content://kyc-test-docs/<name> documents (their bytes are registered with the resolver). */
class TestDocumentProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Answers every URI with one row whose display name is the last path segment, so
     * …/pan_card.pdf gives "pan_card.pdf". The projection and filters are ignored.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
    /**
     * No MIME type and no writes; the screen reads only the name from here, and the document bytes
     * come from the shadow resolver.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class KycScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Started per test instance and stopped in tearDown; the failure test stops it early.
     */
    private val stub = RpcNodeStub().start()
    /**
     * lateinit because the address is known only after TestWallet.save runs in setUp.
     */
    private lateinit var address: String

    @Before
    fun setUp() {
        System.setProperty(NetworkConfig.RPC_URL_PROPERTY, stub.url)
        address = TestWallet.save(rule.activity)
        rule.setContent { KycScreen(address, onBack = {}, onKycCompleted = {}) }
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    private fun submitAadhaar() {
        rule.onNodeWithText("Full Legal Name (as on ID)").performTextInput("Ramesh Kumar")
        rule.onNodeWithText("Aadhaar Number (12 digits)").performTextInput("123456789012")
        rule.onNodeWithText("Submit").performScrollTo().performClick()
    }

    private fun waitForText(text: String) =
        rule.waitUntil(timeoutMillis = 10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun submissionRegistersTheAttestationAndSavesTheRecord() {
        submitAadhaar()
        waitForText("Identity Successfully Verified!")

        // The stub keys attestations by the lower-case address, while the saved address is
        // checksummed mixed case.
        val attestation = stub.kycAttestations.getValue(address.lowercase())
        // The screen shortens the hash to its first 10 and last 6 characters around "...".
        rule.onNodeWithText(attestation.take(10) + "..." + attestation.takeLast(6)).assertExists()
        val saved = KycManager.loadKycData(rule.activity, address)
        assertTrue(saved.isVerified)
        assertEquals("IN", saved.countryCode)
        assertEquals("Ramesh Kumar", saved.fullName)
        // The 12-digit number is saved with only its last four digits visible.
        assertEquals("XXXX-XXXX-9012", saved.idNumberMasked)
        assertEquals(attestation, saved.attestationHash)
    }

    @Test
    fun certificateDialogShowsTheSerialAndCopies() {
        submitAadhaar()
        waitForText("Identity Successfully Verified!")
        val attestation = stub.kycAttestations.getValue(address.lowercase())
        rule.onNodeWithText("Share Certificate").performScrollTo().performClick()

        // The serial ends with the first 8 characters of the attestation, upper-cased.
        rule.onNodeWithText("Serial No: KESTREL-REG-IN-${attestation.take(8).uppercase()}").assertExists()
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Tapping the address copies it and shows a toast; Copy Proof then replaces the clip with
        // the full attestation.
        rule.onNodeWithText(address).performScrollTo().performClick()
        assertEquals(address, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Wallet Address Copied", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Copy Proof").performScrollTo().performClick()
        assertEquals(attestation, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun certificateOfARecordWithoutAttestationShowsNoMadeUpHash() {
        submitAadhaar()
        waitForText("Identity Successfully Verified!")
        // Saves the record again with an empty attestation. The serial must then end in
        // "VERIFIED", and no node may contain the hex fragment checked below.
        KycManager.saveKycOffChain(rule.activity, KycManager.loadKycData(rule.activity, address).copy(attestationHash = ""))
        rule.onNodeWithText("Share Certificate").performScrollTo().performClick()

        rule.onNodeWithText("Serial No: KESTREL-REG-IN-VERIFIED").assertExists()
        rule.onAllNodesWithText("0x98f2e71c", substring = true).assertCountEquals(0)
    }

    @Test
    fun pickingADocumentFillsItsNameAndSha256() {
        // Registers the provider under the kyc-test-docs authority so the resolver's display-name
        // query reaches it.
        Robolectric.setupContentProvider(TestDocumentProvider::class.java, "kyc-test-docs")
        val bytes = "e-PAN document".toByteArray()
        val file = File(rule.activity.cacheDir, "pan_card.pdf").apply { writeBytes(bytes) }
        val uri = Uri.parse("content://kyc-test-docs/pan_card.pdf")
        // The bytes come from a cache file through the shadow resolver, so the hash the screen
        // computes can be compared with the one computed here.
        shadowOf(rule.activity.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        // Lower-case hex with a 0x prefix; the screen shows its first 18 characters and its last
        // 8.
        val hash = "0x" + MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

        rule.onNodeWithText("Select PDF").performClick()
        // The click must start an ACTION_OPEN_DOCUMENT request for a result; receiveResult returns
        // the URI as if the user had picked it.
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.action)
        shadowOf(rule.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))

        rule.onNodeWithText("pan_card.pdf").assertExists()
        rule.onNodeWithText("SHA-256: ${hash.take(18)}...${hash.takeLast(8)}").assertExists()
        // "pan" in the file name selects the PAN card type
        rule.onNodeWithText("PAN Card").assertIsSelected()
        rule.onNodeWithText("PAN Number (10 alphanumeric)").assertExists()
    }

    @Test
    fun failedRegistrationShowsTheNetworkErrorAndKeepsTheForm() {
        // Stopped before submitting, so registration fails at the network.
        stub.stop()
        submitAadhaar()
        // The button reads "Submitting..." while the request runs, so waiting for "Submit" waits
        // until the failure has come back.
        waitForText("Submit") // "Submitting..." until the registration has failed

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network error"))
        rule.onNodeWithText("Submit").assertIsEnabled()
        rule.onNodeWithText("Ramesh Kumar").assertExists()
        // A failed registration leaves no record saved as verified.
        assertFalse(KycManager.loadKycData(rule.activity, address).isVerified)
    }
}
