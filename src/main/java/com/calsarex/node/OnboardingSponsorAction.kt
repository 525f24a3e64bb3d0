package com.calsarex.node

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calsarex.node.wallet.WalletManager

/**
 * Fills the sponsor field with the referral code of a received link or of a referral on the
 * clipboard.
 */
internal class OnboardingSponsorAction(
    private val context: Context,
    private val walletManager: WalletManager,
    private val sponsorInput: MutableState<String>,
    private val errorMessage: MutableState<String>
) {
    operator fun invoke() {
        val code = walletManager.detectAutoFillReferralCode(context)
        if (code.isNotBlank()) {
            sponsorInput.value = walletManager.formatFullNodeId(code)
            errorMessage.value = ""
        } else {
            errorMessage.value = "No sponsor referral code found. Copy your sponsor's DHURI referral link or code first."
        }
    }
}
