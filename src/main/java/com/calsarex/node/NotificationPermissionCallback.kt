package com.calsarex.node

/**
 * Grant and denial are handled alike; nothing here depends on the result.
 */
object NotificationPermissionCallback : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        // The permission result is ignored.
    }
}
