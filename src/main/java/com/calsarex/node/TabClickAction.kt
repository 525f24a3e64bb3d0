/*
 * Handles a tab tap: tapping the current tab does nothing, otherwise an interstitial may run first
 * and the switch is handed to its callback.
 */
package com.calsarex.node

import android.app.Activity

class TabClickAction(
    private val index: Int,
    private val context: android.content.Context,
    private val selectedTab: androidx.compose.runtime.MutableIntState
) : () -> Unit {
    override fun invoke() {
        if (selectedTab.intValue != index) {
            val application = context.applicationContext as? PopNodeApplication
            val activity = context as? Activity
            val adMobManager = application?.adMobManager
            if (activity != null && adMobManager != null && adMobManager.canShowInterstitial()) {
                // Switch tabs once the interstitial has been dismissed
                adMobManager.showInterstitial(
                    activity,
                    SetSelectedTabAction(index, selectedTab)
                )
            } else {
                // This branch runs when the context is not an Activity, the application is not a
                // PopNodeApplication, there is no manager, or no interstitial can be shown.
                selectedTab.intValue = index
            }
        }
    }
}
