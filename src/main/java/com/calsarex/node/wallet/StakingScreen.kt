/*
 * Shows a wallet's validator fraction bonds and keeps them in step with the node over RPC.
 * StakingScreen holds all of its staking data in remembered Compose state holders and passes the
 * same holders to the routines launched for the current address. Its cards read those holders, so
 * new values written into them, as fetchStakingState does, redraw the screen. fetchStakingState
 * makes three RPC calls in turn: the wallet's fractions, the sale status of one pool, and the
 * validator pool list. Each call has its own try, so one failure does not stop the others. The
 * bond dialog and the pool rows share one visibility flag, and a successful purchase closes the
 * dialog and starts another fetch.
 */
package com.calsarex.node.wallet

import android.content.Context
import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.OpenInBrowser
import androidx.compose.material.icons.filled.PieChart
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calsarex.node.PopNodeUiState
import com.calsarex.node.amber500
import com.calsarex.node.appText
import com.calsarex.node.canvasDark
import com.calsarex.node.cyan500
import com.calsarex.node.darkCard
import com.calsarex.node.darkSurface
import com.calsarex.node.green500
import com.calsarex.node.ExplorerAction
import com.calsarex.node.network.NetworkConfig
import com.calsarex.node.network.RpcClient
import com.calsarex.node.purple500
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Wallet staking screen: bond summary, marketplace status, pooled holdings, validator pools and bond history.
@Composable
fun StakingScreen(uiState: PopNodeUiState) {
    // This scope belongs to the composition, so the refresh launched from the purchase dialog's
    // onSuccess is cancelled if the screen leaves the composition before it finishes.
    val coroutineScope = rememberCoroutineScope()
    // The client is built once, with no remember key, so the RPC URL is read only on first
    // composition. A later change to NetworkConfig does not reach this screen until it is composed
    // again.
    val client = remember { RpcClient(NetworkConfig.directRpcUrl()) }

    // Staking state variables
    val userFractions = remember { mutableStateOf<List<UserFractionUi>>(emptyList()) }
    // These four totals start at 0.0 and keep that value until a fetch that returns a result
    // object overwrites them.
    val totalStakedPop = remember { mutableDoubleStateOf(0.0) }
    val totalFractions = remember { mutableDoubleStateOf(0.0) }
    val pendingFractionRewards = remember { mutableDoubleStateOf(0.0) }
    val totalEarnedRewards = remember { mutableDoubleStateOf(0.0) }

    // Validator Pool state variables
    val validatorPools = remember { mutableStateOf<List<ValidatorPoolUi>>(emptyList()) }
    // The starting capacity, sold count and progress are the same fixed fallbacks that
    // fetchStakingState writes when the sale-status keys are missing. The marketplace card
    // therefore shows the same figures before and after an incomplete response.
    val poolCapacity = remember { mutableDoubleStateOf(940_800.0) }
    val poolSoldFractions = remember { mutableDoubleStateOf(10_000.0) }
    // Starts locked, so the badge reads PRIMARY SALE until a sale-status response reports one of
    // the unlock flags as true.
    val isMarketplaceUnlocked = remember { mutableStateOf(false) }
    val saleProgressPercent = remember { mutableDoubleStateOf(0.058) }

    // Read only by the small spinner in the validator pools header. fetchStakingState sets it to
    // true at the start of its first section and clears it in the finally of its last.
    val isLoading = remember { mutableStateOf(false) }

    // Dialog visibility states
    val showPurchaseFractionDialog = remember { mutableStateOf(false) }

    // Captured here during composition because openExplorer runs later inside a click lambda,
    // where LocalContext cannot be read.
    val context = LocalContext.current

    // Initial fetch
    LaunchedEffect(uiState.address) {
        // Keyed on the address, so a new address cancels the running fetch and starts a new one.
        // The work runs on the IO dispatcher to keep RPC calls off the main thread.
        withContext(Dispatchers.IO) {
            initialStakingFetch(uiState, client, isLoading, totalStakedPop, totalFractions, pendingFractionRewards, totalEarnedRewards, userFractions, poolCapacity, poolSoldFractions, isMarketplaceUnlocked, saleProgressPercent, validatorPools)
        }
    }

    // Polling while the screen is shown, restarted for a new address
    LaunchedEffect(uiState.address) {
        // Runs alongside the initial fetch and writes to the same holders, so the two effects can
        // overwrite each other's values in either order. Both restart together when the address
        // changes.
        withContext(Dispatchers.IO) {
            pollStakingState(uiState, client, isLoading, totalStakedPop, totalFractions, pendingFractionRewards, totalEarnedRewards, userFractions, poolCapacity, poolSoldFractions, isMarketplaceUnlocked, saleProgressPercent, validatorPools)
        }
    }

    // Purchase dialog
    if (showPurchaseFractionDialog.value) {
        // The dialog is composed only while the flag is true. It gets the current pool list, and
        // after a new list arrives it is recomposed with that list.
        PurchaseFractionDialog(
            address = uiState.address,
            balancePop = uiState.balance,
            pools = validatorPools.value,
            client = client,
            onDismiss = { showPurchaseFractionDialog.value = false },
            onSuccess = {
                showPurchaseFractionDialog.value = false
                coroutineScope.launch(Dispatchers.IO) {
                    // The refresh runs in the screen's scope on IO rather than inside the dialog,
                    // because the dialog leaves the composition as soon as the flag is cleared one
                    // line above.
                    initialStakingFetch(uiState, client, isLoading, totalStakedPop, totalFractions, pendingFractionRewards, totalEarnedRewards, userFractions, poolCapacity, poolSoldFractions, isMarketplaceUnlocked, saleProgressPercent, validatorPools)
                }
            }
        )
    }

    // Combined Group map
    val combinedByPool = remember(userFractions.value) {
        // Bonds with an empty pool_id are grouped by pool name instead. For example, two entries
        // with no pool_id that both fall back to "Validator Pool" merge into one group. groupBy
        // keeps the order in which keys first appear, and the list is sorted newest first, so
        // groups follow their newest purchase and each name comes from that newest entry. The
        // remember key is the list reference, so the groups are rebuilt only when a new list is
        // assigned.
        userFractions.value.groupBy { it.poolId.ifEmpty { it.poolName } }.map { (poolId, list) ->
            CombinedPoolHolding(
                poolId = poolId,
                validatorName = list.firstOrNull()?.poolName ?: poolId,
                purchaseCount = list.size,
                combinedFractions = list.sumOf { it.fractionCount },
                combinedBondedPop = list.sumOf { it.amountPop },
                combinedPendingPop = list.sumOf { it.pendingRewards }
            )
        }
    }

    // Uses the same fixed rate of 2.0 per fraction per 24 hours that the pool rows print. For
    // example, 3.5 fractions give 7.0 per day and 7.0 / 24 ≈ 0.2917 per hour. Both values are
    // worked out again on every recomposition of this function.
    val dailyYield = totalFractions.doubleValue * 2.0
    val hourlyYield = dailyYield / 24.0

    // All cards sit in one scrolling column. The scroll state is remembered, so the scroll
    // position survives recomposition.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // ── Validator Fraction Bond Center (Statistics) ──
        Card(
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = darkSurface),
            elevation = CardDefaults.cardElevation(0.dp)
        ) {
            Column(modifier = Modifier.padding(18.dp)) {
                // Header
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.Filled.AccountBalance, contentDescription = null, tint = amber500)
                        Spacer(modifier = Modifier.width(8.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            // The title and subtitle are cut to one line with an ellipsis, so a
                            // narrow screen does not push the APY badge out of the header row.
                            Text("Validator Fraction Bond Summary", color = appText, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            Text("Accumulated Count • Bonded • Owned • 0.1 Step", color = appText.copy(alpha = 0.55f), fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(green500.copy(alpha = 0.18f))
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                    ) {
                        // This badge text is fixed and does not come from any pool's fetched
                        // apyPercent.
                        Text("73.0% APY", color = green500, fontSize = 11.sp, fontWeight = FontWeight.Bold, maxLines = 1, softWrap = false)
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Metric boxes
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // 1. Owned Fractions
                    Card(
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(14.dp),
                        colors = CardDefaults.cardColors(containerColor = darkCard)
                    ) {
                        // Receives the state holders rather than their current values, so their
                        // values are read inside that composable.
                        CombinedFractionsContent(totalFractions, userFractions)
                    }

                    // 2. Total Bonded
                    Card(
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(14.dp),
                        colors = CardDefaults.cardColors(containerColor = darkCard)
                    ) {
                        // Also receives the holder itself instead of a plain Double.
                        TotalStakedContent(totalStakedPop)
                    }
                }

                Spacer(modifier = Modifier.height(10.dp))

                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // 3. Daily Earning Rate (Frac * 2.0)
                    Card(
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(14.dp),
                        colors = CardDefaults.cardColors(containerColor = darkCard)
                    ) {
                        // Receives plain numbers that this function has just worked out, so the
                        // card changes only when StakingScreen recomposes after totalFractions
                        // changes.
                        YieldRatesContent(dailyYield, hourlyYield)
                    }

                    // 4. Withdrawable Rewards
                    Card(
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(14.dp),
                        colors = CardDefaults.cardColors(containerColor = darkCard)
                    ) {
                        // Gets both reward holders: the lifetime total and the pending amount from
                        // the fractions response.
                        EarnedRewardsContent(totalEarnedRewards, pendingFractionRewards)
                    }
                }

                Spacer(modifier = Modifier.height(14.dp))

                // Compounding Pill
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(green500.copy(alpha = 0.1f))
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Filled.Verified, contentDescription = null, modifier = Modifier.size(16.dp), tint = green500)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("All bonded fractions are combined into 1 single hourly yield payout directly to your Wallet (no manual claim needed).", color = appText.copy(alpha = 0.8f), fontSize = 11.sp, lineHeight = 15.sp)
                }

                Spacer(modifier = Modifier.height(14.dp))

                // Opening the dialog only sets the shared flag. The same flag is set by tapping
                // any pool row further down.
                Button(
                    onClick = { showPurchaseFractionDialog.value = true },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = amber500)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.Dns, contentDescription = null, tint = canvasDark)
                        Spacer(modifier = Modifier.width(8.dp))
                        Text("BOND VALIDATOR FRACTION", color = canvasDark, fontWeight = FontWeight.Bold, fontSize = 13.sp)
                    }
                }
            }
        }

        // ── Secondary NFT Marketplace & ERC-4907 Leasing ──
        Card(
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = darkCard),
            elevation = CardDefaults.cardElevation(0.dp)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                // Header
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.Filled.Storefront, contentDescription = null, tint = cyan500)
                        Spacer(modifier = Modifier.width(8.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text("NFT Fraction Bond Marketplace", color = appText, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            Text("ERC-721 Bonds • ERC-4907 Leases • 5% Royalty", color = appText.copy(alpha = 0.5f), fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                    
                    // The badge's background, text and text color all depend on the one unlock
                    // flag, so they always change together.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (isMarketplaceUnlocked.value) green500.copy(alpha = 0.2f) else amber500.copy(alpha = 0.2f))
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                    ) {
                        Text(
                            text = if (isMarketplaceUnlocked.value) "UNLOCKED" else "PRIMARY SALE",
                            color = if (isMarketplaceUnlocked.value) green500 else amber500,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            softWrap = false
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Expansion Information & Launch Progress
                Column {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        Text("Primary Pool Sold", color = appText.copy(alpha = 0.6f), fontSize = 11.sp)
                        // Locale.US keeps the decimal separator a dot on every device, and %%
                        // prints a literal percent sign. With the starting values this reads
                        // "10000.00 / 940800 Frac (0.058%)". The progress is printed as stored and
                        // is not worked out from sold and capacity.
                        Text(String.format(Locale.US, "%.2f / %.0f Frac (%.3f%%)", poolSoldFractions.doubleValue, poolCapacity.doubleValue, saleProgressPercent.doubleValue), color = cyan500, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    // The indicator takes a fraction from 0 to 1, while saleProgressPercent holds
                    // a percentage, hence the division by 100: 0.058 becomes 0.00058. The lambda
                    // form reads the state when the bar draws, not when this function composes.
                    LinearProgressIndicator(
                        progress = { saleProgressPercent.doubleValue.toFloat() / 100f },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(6.dp)
                            .clip(RoundedCornerShape(3.dp)),
                        color = cyan500,
                        trackColor = appText.copy(alpha = 0.1f)
                    )

                    Spacer(modifier = Modifier.height(10.dp))

                    Text(
                        "Transfer, trade, or lease out your validator fraction bonds on DhuriScan Explorer. Secondary trading unlocks once the primary pool reaches 100% capacity.",
                        color = appText.copy(alpha = 0.7f),
                        fontSize = 11.sp,
                        lineHeight = 15.sp
                    )

                    Spacer(modifier = Modifier.height(12.dp))

                    // Uses the context captured at composition. No state on this screen changes
                    // when the explorer opens.
                    OutlinedButton(
                        onClick = { openExplorer(context) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        border = BorderStroke(1.dp, cyan500.copy(alpha = 0.6f))
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Filled.OpenInBrowser, contentDescription = null, tint = cyan500, modifier = Modifier.size(16.dp))
                            Spacer(modifier = Modifier.width(6.dp))
                            Text("OPEN PUBLIC EXPLORER MARKET", color = cyan500, fontWeight = FontWeight.Bold, fontSize = 11.sp)
                        }
                    }
                }
            }
        }

        // ── Combined Group Summary Card ──
        if (combinedByPool.isNotEmpty()) {
            Card(
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = darkCard),
                elevation = CardDefaults.cardElevation(0.dp)
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.PieChart, contentDescription = null, tint = cyan500)
                        Spacer(modifier = Modifier.width(8.dp))
                        Text("Combined Fraction Bond by Pool", color = appText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    }
                    Spacer(modifier = Modifier.height(12.dp))

                    // Rows have no keys, so Compose matches them by position when the grouping
                    // changes.
                    combinedByPool.forEach { item ->
                        Row(
                            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(darkSurface).padding(12.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(item.validatorName, color = appText, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                                // Chooses the singular word only when exactly one purchase makes
                                // up the group. Bonded totals are rounded to two decimals for
                                // display.
                                Text("Combined from ${item.purchaseCount} ${if (item.purchaseCount == 1) "purchase" else "purchases"} • Bonded: ${String.format(Locale.US, "%.2f", item.combinedBondedPop)} DHR", color = appText.copy(alpha = 0.55f), fontSize = 11.sp)
                            }
                            Column(horizontalAlignment = Alignment.End) {
                                Text("+${String.format(Locale.US, "%.4f", item.combinedFractions)} Frac", color = cyan500, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
                                // Uses the same 2.0-per-fraction daily rate as the summary. A
                                // group holding 1.25 fractions shows "+2.5000 DHR/24h".
                                Text("+${String.format(Locale.US, "%.4f", item.combinedFractions * 2.0)} DHR/24h", color = green500, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                            }
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
            }
        }

        // ── Validator Pools List ──
        Card(
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = darkCard),
            elevation = CardDefaults.cardElevation(0.dp)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.Dns, contentDescription = null, tint = purple500)
                        Spacer(modifier = Modifier.width(8.dp))
                        Text("Active Validator Pools", color = appText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    }
                    if (isLoading.value) {
                        CircularProgressIndicator(modifier = Modifier.size(16.dp), color = cyan500, strokeWidth = 2.dp)
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))

                // Loaded pools, or a default card when none are loaded
                val poolsToDisplay = if (validatorPools.value.isNotEmpty()) validatorPools.value else listOf(
                    ValidatorPoolUi(
                        poolId = "val-pool-1",
                        name = "DHURI Genesis Validator Operator",
                        apyPercent = 73.0,
                        commissionPercent = 5.0,
                        totalStakedPop = 10_000.0,
                        totalFractions = 0.0,
                        delegatorsCount = 307,
                        status = "Active"
                    )
                )

                // Rows are drawn in the order the list holds them, with no sorting on this screen.
                poolsToDisplay.forEach { pool ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(darkSurface)
                            .clickable {
                                // The tapped pool is not passed on. The dialog always gets the
                                // whole pool list, so the user chooses the pool inside it.
                                showPurchaseFractionDialog.value = true
                            }
                            .padding(12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(pool.name, color = appText, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                            // Bonded totals are rounded to whole numbers here. For example,
                            // 10000.6 prints as 10001.
                            Text("Total Bonded: ${String.format(Locale.US, "%.0f", pool.totalStakedPop)} DHR • ${pool.delegatorsCount} Delegators", color = appText.copy(alpha = 0.55f), fontSize = 11.sp)
                        }
                        Column(horizontalAlignment = Alignment.End) {
                            // The APY is printed with Double's own toString rather than a format
                            // string, so 73.0 shows as "73.0% APY" and 7.25 as "7.25% APY".
                            Text("${pool.apyPercent}% APY", color = green500, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                            // A fixed label that matches the 2.0 multiplier used above. It does
                            // not come from the pool's data.
                            Text("2.0 DHR / Frac / 24h", color = amber500, fontSize = 10.sp)
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }

        // ── Current Fraction Bond History (Table) ──
        Card(
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = darkCard),
            elevation = CardDefaults.cardElevation(0.dp)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.History, contentDescription = null, tint = amber500)
                        Spacer(modifier = Modifier.width(8.dp))
                        Column {
                            // The count in the title is the size of the full list, including
                            // entries whose fields fell back to defaults.
                            Text("Validator Fraction Bond History (${userFractions.value.size})", color = appText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                            Text("All fraction bonds with exact on-chain timestamps", color = appText.copy(alpha = 0.5f), fontSize = 11.sp)
                        }
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Shown both before the first successful fetch and when the node returns an empty
                // fractions array.
                if (userFractions.value.isEmpty()) {
                    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(Icons.Filled.AccountBalance, contentDescription = null, modifier = Modifier.size(40.dp), tint = appText.copy(alpha = 0.2f))
                            Spacer(modifier = Modifier.height(8.dp))
                            Text("No validator fractions bonded yet.\nTap 'Bond Validator Fraction' above to bond DHR!", color = appText.copy(alpha = 0.5f), fontSize = 12.sp, textAlign = TextAlign.Center)
                        }
                    }
                } else {
                    // Numbering counts down from the list size. With three bonds, index 0 (the
                    // newest) gets #3 and index 2 gets #1, so each older bond keeps its number
                    // when a new one is added.
                    userFractions.value.forEachIndexed { index, item ->
                        Row(
                            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(darkSurface).padding(12.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Left Column: Index, Frac details, Timestamps
                            Column(modifier = Modifier.weight(1f)) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // Newest entries carry the highest number
                                    Box(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(6.dp))
                                            .background(amber500.copy(alpha = 0.2f))
                                            .padding(horizontal = 6.dp, vertical = 2.dp)
                                    ) {
                                        Text("#${userFractions.value.size - index}", color = amber500, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                                    }
                                    Spacer(modifier = Modifier.width(6.dp))
                                    Text(item.poolName, color = appText, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                                    Spacer(modifier = Modifier.width(6.dp))
                                    // The badge depends only on isRented. A leased bond with no
                                    // renter name still shows "Leased" but no lease line below it.
                                    if (item.isRented) {
                                        Box(
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(6.dp))
                                                .background(purple500.copy(alpha = 0.25f))
                                                .padding(horizontal = 5.dp, vertical = 2.dp)
                                        ) {
                                            Text("Leased", color = purple500, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                                        }
                                    } else {
                                        Box(
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(6.dp))
                                                .background(green500.copy(alpha = 0.18f))
                                                .padding(horizontal = 5.dp, vertical = 2.dp)
                                        ) {
                                            Text("NFT Bond", color = green500, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                                        }
                                    }
                                }

                                Spacer(modifier = Modifier.height(4.dp))
                                
                                if (item.isRented) {
                                    val renterName = item.renter
                                    // The lease line needs both the rented flag and a non-empty
                                    // renter, because renter is null whenever the response had no
                                    // usable value for it.
                                    if (renterName != null && renterName.isNotEmpty()) {
                                        // Both sides of the subtraction are in seconds, since
                                        // rentExpiresAt comes from the chain in seconds.
                                        val currentTime = System.currentTimeMillis() / 1000L
                                        // An expired or missing expiry (0) gives a negative
                                        // difference, and clamping it to zero shows "~0h" instead
                                        // of a negative count.
                                        val secondsRemaining = (item.rentExpiresAt - currentTime).coerceAtLeast(0)
                                        // Integer division rounds down, so 7199 seconds left shows
                                        // as ~1h. The value is worked out only during composition
                                        // and does not count down between recompositions.
                                        val hoursLeft = secondsRemaining / 3600
                                        
                                        Text(
                                            text = "🔑 Leased to ${renterName.take(8)}... (Expires in ~${hoursLeft}h)",
                                            color = purple500,
                                            fontSize = 10.sp,
                                            fontWeight = FontWeight.Medium
                                        )
                                        Spacer(modifier = Modifier.height(2.dp))
                                    }
                                }

                                // An entry with no staked_at has stakedAt 0, which formats as the
                                // start of the epoch. The date and time follow the device's time
                                // zone, because SimpleDateFormat uses the default zone.
                                Text(
                                    text = "🕒 Purchased: ${formatFullTimestamp(item.stakedAt)}",
                                    color = cyan500,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Medium
                                )
                                
                                // IDs longer than 20 characters are cut to 20, with "..." added.
                                // An ID of exactly 20 characters is shown whole.
                                Text(
                                    "ID: ${if (item.fractionId.length > 20) item.fractionId.take(20) + "..." else item.fractionId} • 5% Royalty",
                                    color = appText.copy(alpha = 0.4f), 
                                    fontSize = 10.sp, 
                                    fontFamily = FontFamily.Monospace
                                )
                            }

                            // Right Column: calculated fractions & principal DHR
                            Column(horizontalAlignment = Alignment.End) {
                                // Fractions are shown to four decimals, bonds to two, both with
                                // Locale.US so the separator is always a dot.
                                Text("+${String.format(Locale.US, "%.4f", item.fractionCount)} Frac", color = green500, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
                                Text("${String.format(Locale.US, "%.2f", item.amountPop)} DHR Bond", color = amber500, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                            }
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
            }
        }
    }
}

// Opens the chain's block explorer, as the top bar's Explorer button does.
private fun openExplorer(context: Context) = ExplorerAction(context)()

// Chain timestamps are in seconds; printed like the wallet history's dates.
private fun formatFullTimestamp(seconds: Long): String =
    SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.US).format(Date(seconds * 1000L))

/**
 * Suspends on each RPC call and does not switch dispatchers itself, so the caller chooses the
 * thread. The three sections always run in the same order: fractions, then sale status, then
 * pools. Every holder is written directly, so the screen's cards update as soon as each section
 * stores its values.
 */
suspend fun fetchStakingState(
    state: PopNodeUiState,
    client: RpcClient,
    isLoading: MutableState<Boolean>,
    totalStakedPop: MutableDoubleState,
    totalFractions: MutableDoubleState,
    pendingFractionRewards: MutableDoubleState,
    totalEarnedRewards: MutableDoubleState,
    userFractions: MutableState<List<UserFractionUi>>,
    poolCapacity: MutableDoubleState,
    poolSoldFractions: MutableDoubleState,
    isMarketplaceUnlocked: MutableState<Boolean>,
    saleProgressPercent: MutableDoubleState,
    validatorPools: MutableState<List<ValidatorPoolUi>>
) {
    // Addresses without the 0x prefix return before any request, leaving every state, including
    // isLoading, untouched.
    if (!state.address.startsWith("0x")) return

    // 1. Fetch User Fractions
    try {
        // Each section catches its own errors, so a failure here still lets the sale and pool
        // fetches run; isLoading is cleared only by the finally of the third section.
        isLoading.value = true
        // The wallet address is passed as it is, after the 0x check above. A failure in building
        // or sending the request falls through to this section's outer catch.
        val req = client.buildGetUserFractions(state.address)
        val res = client.sendRequest(req)
        // An unparsable response is treated as having no result
        val result = try {
            // parseToJsonElement throws on text that is not JSON, and jsonObject throws when the
            // root or result is not an object. Both cases end up here as null.
            Json.parseToJsonElement(res).jsonObject["result"]?.jsonObject
        } catch (e: Throwable) {
            null
        }
        // With no result, the previous totals and list are kept rather than reset to zero.
        if (result != null) {
            // Once a result object exists, a missing or non-numeric total resets to 0.0 instead of
            // keeping its old value. For example, a result with only total_fractions 2.5 sets
            // staked, pending and earned all to 0.0.
            totalStakedPop.doubleValue = result["total_staked_pop"]?.jsonPrimitive?.doubleOrNull ?: 0.0
            totalFractions.doubleValue = result["total_fractions"]?.jsonPrimitive?.doubleOrNull ?: 0.0
            pendingFractionRewards.doubleValue = result["total_pending_rewards_pop"]?.jsonPrimitive?.doubleOrNull ?: 0.0
            totalEarnedRewards.doubleValue = result["total_earned_rewards_pop"]?.jsonPrimitive?.doubleOrNull ?: 0.0

            // A missing or non-array "fractions" leaves userFractions unchanged, while an empty
            // array clears it.
            val list = result["fractions"] as? JsonArray
            // The safe cast means a result whose fractions field is an object or a string counts
            // the same as one with no field at all.
            if (list != null) {
                // Entries that fail to parse are dropped. The rest are ordered newest first, and
                // entries without staked_at (0) land last.
                val userFractionsList = list.mapNotNull { item ->
                    try {
                        val obj = item.jsonObject
                        // Missing fields take defaults: a blank ID, "Validator Pool" as the name,
                        // 0 for amounts and times, and a royalty of 500 basis points, which is 5%.
                        // Only renter can stay null.
                        UserFractionUi(
                            fractionId = obj["fraction_id"]?.jsonPrimitive?.content ?: "",
                            poolId = obj["pool_id"]?.jsonPrimitive?.content ?: "",
                            poolName = obj["validator_name"]?.jsonPrimitive?.content ?: "Validator Pool",
                            amountPop = obj["amount_pop"]?.jsonPrimitive?.doubleOrNull ?: 0.0,
                            fractionCount = obj["fractions"]?.jsonPrimitive?.doubleOrNull ?: 0.0,
                            pendingRewards = obj["pending_rewards_pop"]?.jsonPrimitive?.doubleOrNull ?: 0.0,
                            stakedAt = obj["staked_at"]?.jsonPrimitive?.longOrNull ?: 0L,
                            originalCreator = obj["original_creator"]?.jsonPrimitive?.content ?: "",
                            royaltyBps = obj["royalty_bps"]?.jsonPrimitive?.intOrNull ?: 500,
                            isRented = obj["is_rented"]?.jsonPrimitive?.booleanOrNull ?: false,
                            renter = obj["renter"]?.jsonPrimitive?.contentOrNull,
                            rentExpiresAt = obj["rent_expires_at"]?.jsonPrimitive?.longOrNull ?: 0L,
                            dailyRentCost = obj["daily_rent_pop"]?.jsonPrimitive?.doubleOrNull ?: 0.0
                        )
                    } catch (e: Throwable) {
                        // Returning null drops only this entry. For example, a string in the array
                        // instead of an object leaves the other bonds in place.
                        null
                    }
                }.sortedByDescending { it.stakedAt }
                // A new list reference is assigned every time, which re-runs the remembered
                // grouping keyed on userFractions.value.
                userFractions.value = userFractionsList
            }
        }
    } catch (e: Throwable) {
        // Only the exception message is logged. The state keeps whatever the section had already
        // written before the failure.
        Log.w("StakingScreen", "Fraction fetch error: ${e.message}")
    }

    // 2. Fetch Sale Status
    try {
        // Sale status is read for this one pool only.
        val req = client.buildGetSaleStatus("val-pool-1")
        // Runs even if the fractions section failed, because that section caught its own errors.
        val res = client.sendRequest(req)
        val result = try {
            // Parsed the same way as the fractions call: text that is not JSON or a result that is
            // not an object both become null.
            Json.parseToJsonElement(res).jsonObject["result"]?.jsonObject
        } catch (e: Throwable) {
            null
        }
        if (result != null) {
            // Each field tries the first key, then the second, then a fixed default, so either
            // response shape fills it.
            poolCapacity.doubleValue = result["maxCapacityFractions"]?.jsonPrimitive?.doubleOrNull
                ?: result["poolCapacityFractions"]?.jsonPrimitive?.doubleOrNull ?: 940800.0

            // Same two-key fallback as capacity. For example, a result with only fractionsSold
            // 12500 sets 12500.0, and one with neither key resets to 10000.0.
            poolSoldFractions.doubleValue = result["totalFractionsSold"]?.jsonPrimitive?.doubleOrNull
                ?: result["fractionsSold"]?.jsonPrimitive?.doubleOrNull ?: 10000.0

            // The first of the three keys that holds a boolean wins. isSaleCompleted counts only
            // when neither marketplace flag is present.
            isMarketplaceUnlocked.value = result["secondaryMarketUnlocked"]?.jsonPrimitive?.booleanOrNull
                ?: result["marketplaceUnlocked"]?.jsonPrimitive?.booleanOrNull
                ?: result["isSaleCompleted"]?.jsonPrimitive?.booleanOrNull ?: false

            // Stored as a percentage, not a fraction. A missing key sets 0.058 even when the sold
            // and capacity figures above were read from the response.
            saleProgressPercent.doubleValue = result["progressPercent"]?.jsonPrimitive?.doubleOrNull ?: 0.058
        }
    } catch (e: Throwable) {
        // A failure here leaves the four sale holders at their previous values and still lets the
        // pool fetch run.
        Log.w("StakingScreen", "Sale status fetch error: ${e.message}")
    }

    // 3. Fetch Validator Pools
    try {
        // The pool request takes no arguments, unlike the fractions call, which needs the wallet
        // address.
        val req = client.buildGetValidatorPools()
        val res = client.sendRequest(req)
        // A result that is not an array makes jsonArray throw. That yields null here, and the
        // existing pools stay.
        val array = try {
            Json.parseToJsonElement(res).jsonObject["result"]?.jsonArray
        } catch (e: Throwable) {
            null
        }
        if (array != null) {
            // Pools that are not JSON objects are dropped. Missing fields default to 73.0 APY, 5.0
            // commission, 0 for totals and delegators, an empty name and the status "Active".
            val fetchedPools = array.mapNotNull { item ->
                try {
                    val obj = item.jsonObject
                    ValidatorPoolUi(
                        poolId = obj["pool_id"]?.jsonPrimitive?.content ?: "",
                        name = obj["name"]?.jsonPrimitive?.content ?: "",
                        apyPercent = obj["apy_percent"]?.jsonPrimitive?.doubleOrNull ?: 73.0,
                        commissionPercent = obj["commission_percent"]?.jsonPrimitive?.doubleOrNull ?: 5.0,
                        totalStakedPop = obj["total_staked_pop"]?.jsonPrimitive?.doubleOrNull ?: 0.0,
                        totalFractions = obj["total_fractions"]?.jsonPrimitive?.doubleOrNull ?: 0.0,
                        delegatorsCount = obj["delegators_count"]?.jsonPrimitive?.intOrNull ?: 0,
                        status = obj["status"]?.jsonPrimitive?.content ?: "Active"
                    )
                } catch (e: Throwable) {
                    // Dropping a bad entry keeps the rest of the array, so one malformed pool does
                    // not hide the others.
                    null
                }
            }
            // Any array, even an empty one, replaces the whole pool list.
            validatorPools.value = fetchedPools
        }
    } catch (e: Throwable) {
        Log.w("StakingScreen", "Pools fetch error: ${e.message}")
    } finally {
        // Because the first two sections catch their own errors, control always reaches this
        // finally once the address check passes. The spinner therefore clears after every fetch
        // that started it.
        isLoading.value = false
    }
}
