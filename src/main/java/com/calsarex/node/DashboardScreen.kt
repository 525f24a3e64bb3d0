/*
 * Draws the dashboard tab as one scrolling column of cards. Each card only reads fields of
 * uiState. The only ways out are the three callbacks and the update button's action. DashboardCard
 * gives every card its frame and DashboardRow draws every label and value line, so a new statistic
 * takes one more DashboardRow call. Settings uses UpdateButton too, which keeps the button's
 * enabled rule and tap action in one place. Apart from the scroll position nothing here holds
 * state, so every change on screen comes from a new uiState.
 */
package com.calsarex.node

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BatteryAlert
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

/**
 * Tab 0: the node's status, balance and earnings, the network's tokenomics with a way to the
 * staking tab, the battery-optimisation prompt while the app is optimised, and the update button.
 * Everything shown comes from uiState, which the live loop fills.
 */
@Composable
fun DashboardScreen(
    uiState: PopNodeUiState,
    onUpdateClick: () -> Unit,
    onRequestBatteryOptimization: () -> Unit,
    onNavigateToStaking: () -> Unit
) {
    // verticalScroll comes before padding, so the 16 dp inset belongs to the scrolled content and
    // moves with it rather than framing a fixed viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // NodeShell creates uiState with isLoading = true, so this bar shows from the first frame
        // until a uiState with isLoading false replaces it.
        if (uiState.isLoading) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = green500)
        }

        DashboardCard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The Surface has empty content and serves only as a 10 dp dot: green while
                // connected, red otherwise.
                Surface(Modifier.size(10.dp), shape = CircleShape, color = if (uiState.isConnected) green500 else red500) {}
                // The two leading spaces keep the text off the dot, giving for example "  <status>
                // • Offline".
                Text(
                    "  ${uiState.activeStatus} • ${if (uiState.isConnected) "Connected" else "Offline"}",
                    color = appText,
                    fontWeight = FontWeight.Bold
                )
            }
            // The address is limited to one line, so a long address is cut with an ellipsis at its
            // end instead of wrapping.
            Text(uiState.address, color = appText.copy(alpha = 0.7f), fontSize = 12.sp, fontFamily = FontFamily.Monospace, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text("Referral code: ${uiState.nodeReferralCode}", color = cyan500, fontSize = 12.sp)
            Spacer(Modifier.height(8.dp))
            DashboardRow("PoP Score", uiState.popScore)
            DashboardRow("Proofs", uiState.proofs.toString())
            // Shows progress against the daily target: 18 proofs against a target of 24 reads "18
            // / 24".
            DashboardRow("Proofs (24h)", "${uiState.proofs24h} / ${uiState.proofs24hTarget}")
            // secondsSinceLastProof stays -1 until the first proof.
            DashboardRow("Last proof", if (uiState.secondsSinceLastProof < 0) "—" else "${uiState.secondsSinceLastProof}s ago")
            DashboardRow("Daily heartbeats", uiState.dailyHeartbeats.toString())
            DashboardRow("Epoch", uiState.epoch.toString())
        }

        DashboardCard {
            Text("Balance", color = appText.copy(alpha = 0.6f), fontSize = 12.sp)
            Text(uiState.balance, color = green500, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
            DashboardRow("Today", uiState.todayEarnings)
            DashboardRow("Total earned", uiState.totalEarned)
        }

        DashboardCard {
            Text("Tokenomics", color = appText, fontWeight = FontWeight.Bold)
            DashboardRow("Circulating supply", "${uiState.circulatingSupplyDhr} (${uiState.circulatingPercent})")
            DashboardRow("Total staked", uiState.totalStakedDhr)
            DashboardRow("Total burned", uiState.totalBurnedDhr)
            DashboardRow("Halving era", uiState.halvingEra.toString())
            // Locale.US fixes the grouping mark to a comma on any device locale, so 1234567 shows
            // as "1,234,567". The %,d pattern needs an integer value.
            DashboardRow("Blocks until halving", String.format(Locale.US, "%,d", uiState.blocksUntilHalving))
            DashboardRow("Fraction price", uiState.globalFractionPriceDhr)
            Spacer(Modifier.height(8.dp))
            // The button only navigates. The staking itself happens on the tab that
            // onNavigateToStaking selects.
            OutlinedButton(onClick = onNavigateToStaking, modifier = Modifier.fillMaxWidth()) {
                Text("Stake Fractions", color = amber500, fontWeight = FontWeight.Bold)
            }
        }

        // The card goes away only when a new uiState reports isIgnoringBatteryOptimizations as
        // true. After the user grants the exemption it stays until the state says so.
        if (!uiState.isIgnoringBatteryOptimizations) {
            DashboardCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.BatteryAlert, null, tint = amber500)
                    Text("  Battery optimisation may stop the node in the background.", color = appText, fontSize = 13.sp)
                }
                Spacer(Modifier.height(8.dp))
                Button(
                    onClick = onRequestBatteryOptimization,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = amber500)
                ) {
                    // White is a fixed colour and does not follow the theme, so the label looks
                    // the same on the amber button in light and dark mode.
                    Text("Allow Background Running", color = Color.White, fontWeight = FontWeight.Bold)
                }
            }
        }

        UpdateButton(uiState, onUpdateClick)
        // Both conditions must hold, so notes left in uiState stay hidden once updateAvailable is
        // false, and blank notes leave no empty line.
        if (uiState.updateAvailable && uiState.updateReleaseNotes.isNotBlank()) {
            Text(uiState.updateReleaseNotes, color = appText.copy(alpha = 0.7f), fontSize = 12.sp)
        }
    }
}

/** The update button of the dashboard and Settings: a tap starts the update or says the app is current. */
@Composable
internal fun UpdateButton(uiState: PopNodeUiState, onUpdateClick: () -> Unit) {
    // The button is disabled while a download runs, so further taps cannot start another one. The
    // tap logic lives in CheckUpdateAction, which also gets the current Context. The content comes
    // from UpdateButtonContent and is applied to the Button's RowScope receiver.
    Button(
        onClick = CheckUpdateAction(uiState, onUpdateClick, LocalContext.current),
        enabled = !uiState.isDownloadingUpdate,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = green500)
    ) { UpdateButtonContent(uiState)(this) }
}

/**
 * Every dashboard card shares this frame: full width, 12 dp corners, the themed card colour, and a
 * Column with 16 dp padding that runs the caller's content in its ColumnScope.
 */
@Composable
private fun DashboardCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = darkCard)
    ) {
        Column(Modifier.padding(16.dp), content = content)
    }
}

/**
 * SpaceBetween puts the label on the left and the value on the right. The label is dimmed to 60%
 * alpha so the value stands out.
 */
@Composable
private fun DashboardRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = appText.copy(alpha = 0.6f), fontSize = 13.sp)
        Text(value, color = appText, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}
