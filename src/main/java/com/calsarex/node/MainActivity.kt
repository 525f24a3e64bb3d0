/*
 * Hosts the Compose dashboard and captures referral codes from the launch intent and from later
 * ones, storing a pending code through WalletManager. Link parameters are checked first, and
 * shared text is read only when they give no valid code.
 */
package com.calsarex.node

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import com.calsarex.node.wallet.WalletManager
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppTheme.init(this)

        // Capture referral codes from incoming app links or shared text
        captureReferralFromIntent(intent)

        setContent {
            PopNodeDashboard()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Calling setIntent makes getIntent return the newest intent for any later reader.
        setIntent(intent)
        captureReferralFromIntent(intent)
    }

    private fun captureReferralFromIntent(incoming: Intent?) {
        if (incoming == null) return
        val walletManager = WalletManager()
        
        // 1. Check incoming Uri parameters
        val uri = incoming.data
        if (uri != null) {
            // Takes the first of ref, sponsor or code that is present; if none is present, the
            // whole link string is used, so a link with only ?sponsor=X yields X.
            val rawCode = uri.getQueryParameter("ref") ?: uri.getQueryParameter("sponsor") ?: uri.getQueryParameter("code") ?: uri.toString()
            val extracted = walletManager.extractReferralFromTextOrUrl(rawCode)
            val sanitizedCode = if (extracted.isNotEmpty()) extracted else walletManager.cleanNodeIdInput(rawCode)
            
            // Accept only codes carrying exactly 8 uppercase hex digits
            val hexDigitCount = sanitizedCode.count { it in '0'..'9' || it in 'A'..'F' }
            // Other characters are not counted, so AB12-CD34 still passes, while lowercase
            // ab12cd34 counts only 4 and falls through to the shared-text check.
            if (hexDigitCount == 8) {
                walletManager.savePendingReferralCode(this, sanitizedCode)
                Toast.makeText(
                    this,
                    "Sponsor Referral Code Auto-Detected: DHURI-$sanitizedCode",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
        }
        
        // 2. Check standard shared text
        val sharedText = incoming.getStringExtra(Intent.EXTRA_TEXT)
        // Shared text skips the hex-digit check and is saved whenever extraction returns something
        // nonblank.
        if (!sharedText.isNullOrBlank()) {
            val extracted = walletManager.extractReferralFromTextOrUrl(sharedText)
            if (extracted.isNotBlank()) {
                walletManager.savePendingReferralCode(this, extracted)
            }
        }
    }
}
