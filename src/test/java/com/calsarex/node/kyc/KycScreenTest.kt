package com.calsarex.node.kyc

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.calsarex.node.TestWallet
import java.io.File
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Names content://kyc-test-docs/<name> documents (their bytes are registered with the resolver). */
class TestDocumentProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class KycScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private lateinit var address: String

    @Before
    fun setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        address = TestWallet.save(rule.activity)
        rule.setContent { KycScreen(address, onBack = {}, onKycCompleted = {}) }
    }

    @Test
    fun pickingADocumentFillsItsNameAndSha256() {
        Robolectric.setupContentProvider(TestDocumentProvider::class.java, "kyc-test-docs")
        val bytes = "e-PAN document".toByteArray()
        val file = File(rule.activity.cacheDir, "pan_card.pdf").apply { writeBytes(bytes) }
        val uri = Uri.parse("content://kyc-test-docs/pan_card.pdf")
        shadowOf(rule.activity.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        val hash = "0x" + MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

        rule.onNodeWithText("Select PDF").performClick()
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.action)
        shadowOf(rule.activity).receiveResult(
            started.intent, Activity.RESULT_OK, Intent().setData(uri)
        )

        rule.waitForIdle()
        println("TOAST: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("pan_card.pdf").assertExists()
        rule.onNodeWithText("SHA-256: ${hash.take(18)}...${hash.takeLast(8)}").assertExists()
        // "pan" in the file name selects the PAN card type
        rule.onNodeWithText("PAN Card").assertIsSelected()
        rule.onNodeWithText("PAN Number (10 alphanumeric)").assertExists()
    }
}
