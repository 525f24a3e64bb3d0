/*
 * Picks the screen for the selected tab index and lays it out in a column at most 840 dp wide,
 * centered on wider displays. The tab index, the UI state and the node address are mutable holders
 * shared with the caller, so writes made here reach the caller and trigger recomposition; update
 * and battery-optimization actions pass straight through to the dashboard and settings screens.
 */
package com.calsarex.node

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calsarex.node.wallet.StakingScreen
import com.calsarex.node.wallet.WalletScreen

class PopNodeAppContent(
    private val startInAppUpdate: () -> Unit,
    private val requestBatteryOptimization: () -> Unit,
    private val selectedTab: MutableIntState,
    private val uiState: MutableState<PopNodeUiState>,
    private val nodeAddress: MutableState<String>
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            Box(
                modifier = Modifier
                    .widthIn(max = 840.dp)
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Indexes 0 to 5 select dashboard, wallet, staking, rewards, governance and
                // settings; any other value shows nothing inside the box.
                when (selectedTab.intValue) {
                    // The staking shortcut sets the index to 2, which the staking branch below
                    // handles.
                    0 -> DashboardScreen(
                        uiState = uiState.value, 
                        onUpdateClick = startInAppUpdate, 
                        onRequestBatteryOptimization = requestBatteryOptimization,
                        onNavigateToStaking = { selectedTab.intValue = 2 }
                    )
                    1 -> WalletScreen(
                        uiState = uiState.value
                    )
                    2 -> StakingScreen(uiState = uiState.value)
                    3 -> RewardsScreen(uiState = uiState.value)
                    4 -> GovernanceScreen(uiState = uiState.value)
                    // Address edits write both holders, so the node address and the state's
                    // address stay equal.
                    5 -> SettingsScreen(
                        uiState = uiState.value, 
                        onNodeAddressChange = { newAddr ->
                            nodeAddress.value = newAddr
                            uiState.value = uiState.value.copy(address = newAddr)
                        },
                        onUpdateClick = startInAppUpdate,
                        onRequestBatteryOptimization = requestBatteryOptimization
                    )
                }
            }
        }
    }
}
