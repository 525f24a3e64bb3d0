package com.calsarex.node

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Group
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calsarex.node.wallet.WalletManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Rewards tab: the node's referral code and invite link, referral counts and earnings, and the
// referees the live loop last read.
@Composable
fun RewardsScreen(uiState: PopNodeUiState) {
    val context = LocalContext.current
    // The code's eight hex digits without prefix or dash, e.g. POP-A1B2-C3D4 gives A1B2C3D4.
    val eightCharCode = WalletManager().cleanNodeIdInput(uiState.nodeReferralCode).replace("-", "")
    // MainActivity reads the code from the link's ref parameter.
    val affiliateInviteUrl = "https://www.project-site.example/?ref=$eightCharCode"

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // ── Referral code and invite link ──
        Card(
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = darkSurface)
        ) {
            Column(modifier = Modifier.padding(18.dp)) {
                Text("Your Referral Code", color = appText.copy(alpha = 0.6f), fontSize = 12.sp)
                Text(uiState.nodeReferralCode, color = green500, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                Spacer(modifier = Modifier.height(12.dp))
                Text("8-Char Code: $eightCharCode", color = appText, fontSize = 13.sp, fontFamily = FontFamily.Monospace)
                Text(affiliateInviteUrl, color = cyan500, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Spacer(modifier = Modifier.height(12.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    OutlinedButton(onClick = CopyEightCharCode(context, eightCharCode), modifier = Modifier.weight(1f)) {
                        Icon(Icons.Filled.ContentCopy, contentDescription = null, tint = green500)
                        Spacer(modifier = Modifier.width(6.dp))
                        Text("Copy Code", color = appText, fontSize = 12.sp, maxLines = 1)
                    }
                    OutlinedButton(onClick = CopyAffiliateLink(context, affiliateInviteUrl), modifier = Modifier.weight(1f)) {
                        Icon(Icons.Filled.ContentCopy, contentDescription = null, tint = cyan500)
                        Spacer(modifier = Modifier.width(6.dp))
                        Text("Copy Link", color = appText, fontSize = 12.sp, maxLines = 1)
                    }
                }
            }
        }

        // ── Counts and earnings ──
        Card(
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = darkSurface)
        ) {
            Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.Group, contentDescription = null, tint = amber500)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Referrals & Earnings", color = appText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
                RewardsRow("Total Referrals", uiState.referralCount.toString())
                RewardsRow("Active Referrals", uiState.activeReferralCount.toString())
                RewardsRow("Inactive Referrals", uiState.inactiveReferralCount.toString())
                RewardsRow("Referral Earnings", uiState.referralEarnings)
                RewardsRow("Today's Earnings", uiState.todayEarnings)
                RewardsRow("Total Earned", uiState.totalEarned)
            }
        }

        // ── Referees ──
        Card(
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = darkSurface)
        ) {
            Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("Your Referees", color = appText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                if (uiState.referees.isEmpty()) {
                    Text("No referees yet. Share your invite link.", color = appText.copy(alpha = 0.6f), fontSize = 12.sp)
                }
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                uiState.referees.forEach { referee ->
                    Card(
                        shape = RoundedCornerShape(14.dp),
                        colors = CardDefaults.cardColors(containerColor = darkCard)
                    ) {
                        Column(modifier = Modifier.padding(12.dp)) {
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                Text(referee.nodeId, color = appText, fontSize = 13.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                                Text(referee.status, color = if (referee.isActive) green500 else red500, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                            }
                            Text(referee.address, color = appText.copy(alpha = 0.7f), fontSize = 11.sp, fontFamily = FontFamily.Monospace, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                // registeredAt is in Unix seconds; 0 means the node gave no time.
                                Text(
                                    if (referee.registeredAt > 0) "Joined ${dateFormat.format(Date(referee.registeredAt * 1000))}" else "Joined -",
                                    color = appText.copy(alpha = 0.6f),
                                    fontSize = 11.sp
                                )
                                Text("+${referee.earnings} DHR", color = purple500, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun RewardsRow(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = appText.copy(alpha = 0.6f), fontSize = 13.sp)
        Text(value, color = appText, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}
