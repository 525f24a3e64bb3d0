/*
 * Robolectric tests that compose the top-bar actions and the bottom navigation bar in a plain
 * ComponentActivity and drive them by their visible labels. The first test taps the theme toggle,
 * reloads AppTheme from the activity to see that the choice was stored, then taps Explorer and
 * checks the started intent. The second test taps a tab while the app's AdMob manager has no
 * interstitial ready and checks that the shared selection state moved.
 */
package com.calsarex.node

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.calsarex.node.network.NetworkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The top and bottom bars of the node's tabs, composed from the app's own classes as
 * PopNodeDashboard joins them (the dashboard itself stops at WalletManager.getNodeReferralCode).
 */
@RunWith(RobolectricTestRunner::class)
class AppBarsTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun themeToggleFlipsAndPersistsAndExplorerOpens() {
        AppTheme.init(rule.activity)
        // The actions receive a fresh PopNodeUiState and are invoked inside a Row, because
        // invoke() extends the row's scope.
        rule.setContent { Row { with(TopAppBarActions(LocalContext.current, mutableStateOf(PopNodeUiState()))) { invoke() } } }
        rule.onNodeWithText("Light").performClick()
        rule.onNodeWithText("Dark").assertIsDisplayed()
        // Re-reading from the activity shows the tap reached storage and not only in-memory state,
        // so isLightMode must now be false.
        AppTheme.init(rule.activity)
        assertFalse(AppTheme.isLightMode)

        rule.onNodeWithText("Explorer").performClick()
        // Robolectric records the started intent instead of opening it, so its data string must
        // equal the explorer URL.
        assertEquals(NetworkConfig.explorerUrl, shadowOf(rule.activity).nextStartedActivity.dataString)
    }

    @Test
    fun tabTapSwitchesTabWhenNoInterstitialIsReady() {
        val selectedTab = mutableIntStateOf(0)
        val tabs = listOf(TabItem("Dashboard", Icons.Filled.Dashboard), TabItem("Wallet", Icons.Filled.AccountBalanceWallet))
        rule.setContent { NavigationBar { with(NavigationBarContent(tabs, selectedTab, LocalContext.current)) { invoke() } } }
        // This precondition makes the tap below take the direct tab switch and not wait on an ad.
        assertFalse((rule.activity.application as PopNodeApplication).adMobManager.canShowInterstitial())
        rule.onNodeWithText("Wallet").performClick()
        rule.onNodeWithText("Wallet").assertIsSelected()
        // The tab list is zero-based, so Wallet is index 1 in the state passed to the bar.
        assertEquals(1, selectedTab.intValue)
    }
}
