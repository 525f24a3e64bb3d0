/*
 * Shows the wallet's backup secret, with a biometric check when one is possible. Invoking the
 * action reads the mnemonic, or the private key when the mnemonic is empty. It stores the result
 * in exportedKey and sets showExportDialog so the export dialog opens.
 */
package com.calsarex.node

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import com.calsarex.node.security.BiometricAuthManager
import com.calsarex.node.wallet.WalletManager

class BackupKeyUnlockAction(
    private val context: Context,
    private val walletManager: WalletManager,
    private val exportedKey: MutableState<String>,
    private val showExportDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The cast gives null when the context is not a FragmentActivity, and the prompt needs
        // one.
        val activity = context as? FragmentActivity
        
        val executeOpen = {
            val seed = walletManager.exportMnemonic(context)
            exportedKey.value = if (seed.isNotEmpty()) seed else walletManager.exportPrivateKey(context)
            showExportDialog.value = true
        }
        
        // With no FragmentActivity, or when canAuthenticate is false, the secret opens with no
        // prompt.
        if (activity == null || !BiometricAuthManager.canAuthenticate(activity)) {
            executeOpen()
        } else {
            BiometricAuthManager.promptBiometric(
                activity = activity,
                title = "Unlock Backup Key",
                subtitle = "Authenticate to access secret recovery phrase and private key",
                onSuccess = executeOpen,
                onError = { errStr ->
                    Toast.makeText(context, "Authentication failed: $errStr", Toast.LENGTH_SHORT).show()
                }
            )
        }
    }
}
