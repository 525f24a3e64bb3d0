/*
 * Builds the unlock callback: invoking it asks BiometricAuthManager to prompt, passing
 * BiometricSuccessAction to set isUnlocked and BiometricErrorToast to report errors.
 */
package com.calsarex.node.wallet

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import com.calsarex.node.security.BiometricAuthManager

/**
 * The context is used only to build the error toast callback.
 */
internal class BiometricUnlockPrompt(private val activity: FragmentActivity, private val isUnlocked: MutableState<Boolean>, private val context: Context) : () -> Unit {
    override fun invoke() {
        BiometricAuthManager.promptBiometric(
            activity,
            "Unlock Wallet Keys",
            "Enter your Pattern, PIN, or Biometric to view recovery keys",
            BiometricSuccessAction(isUnlocked),
            BiometricErrorToast(context)
        )
    }
}
