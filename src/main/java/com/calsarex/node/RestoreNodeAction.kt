/*
 * Validates the restore form and then imports the recovery input through WalletManager. The checks
 * run in order: both consent boxes, then non-blank input, then the import itself. The first
 * failure writes the shared error text and stops. On success, a long toast shows the restored
 * address, and onComplete receives it.
 */
package com.calsarex.node

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.calsarex.node.wallet.WalletManager

/* Restore node */
internal class RestoreNodeAction(
    private val walletManager: WalletManager,
    private val context: Context,
    private val onComplete: (String) -> Unit,
    private val acceptedTermsAndPrivacy: MutableState<Boolean>,
    private val acceptedDisclaimer: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val recoveryKeyInput: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (!acceptedTermsAndPrivacy.value || !acceptedDisclaimer.value) {
            errorMessage.value = "Please check both boxes to accept the Terms & Conditions (TOC), Privacy Policy, and Disclaimer."
            return
        }
        // Whitespace-only input counts as empty here; for example, "   " trims to "".
        if (recoveryKeyInput.value.trim().isEmpty()) {
            errorMessage.value = "Recovery Key or 12-Word Mnemonic is compulsory to restore node!"
            return
        }
        try {
            val restoredAddress = walletManager.importMnemonicOrKey(context, recoveryKeyInput.value)
            Toast.makeText(context, "Node Identity Restored: $restoredAddress", Toast.LENGTH_LONG).show()
            onComplete(restoredAddress)
        } catch (e: Exception) {
            errorMessage.value = "Invalid recovery key! Enter 12 valid words or 64 hex characters."
        }
    }
}
