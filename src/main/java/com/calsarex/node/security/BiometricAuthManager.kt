package com.calsarex.node.security

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.Executor

/**
 * Device Authentication Manager
 * Ensures the user is actively confirming an action using
 * device-owner credentials (PIN / pattern / password) and, when present,
 * biometrics (fingerprint / face).
 *
 * Biometrics are tried first when enrolled; otherwise, or when BiometricPrompt
 * cannot be used (exceptions are caught here), the device PIN / pattern /
 * password prompt is used instead.
 */
object BiometricAuthManager {

    /** True when a fingerprint/face biometric is enrolled and available. */
    fun hasEnrolledBiometrics(context: Context): Boolean = try {
        BiometricManager.from(context)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
            BiometricManager.BIOMETRIC_SUCCESS
    } catch (_: Throwable) { false }

    /** True when the device has a screen lock (PIN / pattern / password). */
    fun hasDeviceCredential(context: Context): Boolean = try {
        val km = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        km?.isDeviceSecure == true
    } catch (_: Throwable) { false }

    fun canAuthenticate(context: Context): Boolean =
        hasEnrolledBiometrics(context) || hasDeviceCredential(context)

    /** Device PIN / pattern / password authorisation. */
    private fun launchDevicePinOrPattern(
        activity: FragmentActivity,
        title: String,
        subtitle: String,
        onSuccess: () -> Unit,
        onCancel: () -> Unit
    ) {
        try {
            val km = activity.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            if (km == null || !km.isDeviceSecure) {
                onCancel()
                return
            }
            @Suppress("DEPRECATION")
            val intent = km.createConfirmDeviceCredentialIntent(title, subtitle)
            if (intent == null) { onCancel(); return }
            var launcher: ActivityResultLauncher<Intent>? = null
            launcher = activity.activityResultRegistry.register(
                "dhuri_device_credential_${System.nanoTime()}",
                ActivityResultContracts.StartActivityForResult()
            ) { res ->
                try { launcher?.unregister() } catch (_: Throwable) {}
                if (res.resultCode == Activity.RESULT_OK) onSuccess() else onCancel()
            }
            launcher.launch(intent)
        } catch (_: Throwable) {
            // Cannot present a device lock prompt — do not authorise.
            onCancel()
        }
    }

    fun promptBiometric(
        activity: FragmentActivity,
        title: String = "Authorize Action",
        subtitle: String = "Verify using your Pattern, PIN, Fingerprint, or Face",
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
        onCancel: () -> Unit = {}
    ) {
        // If no biometric at all is enrolled, skip BiometricPrompt
        // and go straight to the device PIN / pattern prompt.
        if (!hasEnrolledBiometrics(activity)) {
            launchDevicePinOrPattern(activity, title, subtitle, onSuccess, onCancel)
            return
        }

        try {
            val executor: Executor = ContextCompat.getMainExecutor(activity)
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                // Biometrics as PRIMARY, DEVICE CREDENTIAL (pattern/PIN) as fallback.
                .setAllowedAuthenticators(
                    BiometricManager.Authenticators.BIOMETRIC_STRONG or
                        BiometricManager.Authenticators.DEVICE_CREDENTIAL or
                        BiometricManager.Authenticators.BIOMETRIC_WEAK
                )
                .build()

            BiometricPrompt(activity, executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        onSuccess()
                    }

                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)
                        when (errorCode) {
                            BiometricPrompt.ERROR_USER_CANCELED,
                            BiometricPrompt.ERROR_CANCELED,
                            BiometricPrompt.ERROR_NEGATIVE_BUTTON ->
                                onCancel()

                            BiometricPrompt.ERROR_HW_UNAVAILABLE,
                            BiometricPrompt.ERROR_UNABLE_TO_PROCESS,
                            BiometricPrompt.ERROR_VENDOR,
                            BiometricPrompt.ERROR_NO_BIOMETRICS,
                            BiometricPrompt.ERROR_HW_NOT_PRESENT,
                            BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL,
                            BiometricPrompt.ERROR_SECURITY_UPDATE_REQUIRED -> {
                                // Biometric/device-credential unusable — fall back to the
                                // PLAIN device-credential prompt, which does not authorise
                                // when no screen lock is set.
                                launchDevicePinOrPattern(activity, title, subtitle, onSuccess, onCancel)
                            }

                            else -> {
                                // If the error text looks like "no biometric available",
                                // fall back to the device credential prompt so the user
                                // can still approve. Otherwise surface the error normally.
                                val message = errString.toString()
                                if (message.contains("unavailable", ignoreCase = true) ||
                                    message.contains("not present", ignoreCase = true) ||
                                    message.contains("biometric", ignoreCase = true)) {
                                    launchDevicePinOrPattern(activity, title, subtitle, onSuccess, onCancel)
                                } else {
                                    onError(message)
                                }
                            }
                        }
                    }

                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        // Attempt failed, waiting for retry
                    }
                })
                .authenticate(promptInfo)
        } catch (_: Throwable) {
            // BiometricPrompt is unusable on this device. Fall back to the
            // device PIN / pattern prompt so the action can still be authorised.
            launchDevicePinOrPattern(activity, title, subtitle, onSuccess, onCancel)
        }
    }

}
