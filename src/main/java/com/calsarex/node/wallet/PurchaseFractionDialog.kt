package com.calsarex.node.wallet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calsarex.node.amber500
import com.calsarex.node.appText
import com.calsarex.node.canvasDark
import com.calsarex.node.cyan500
import com.calsarex.node.network.RpcClient
import com.calsarex.node.red500
import java.util.Locale
import kotlin.math.abs
import kotlin.math.round
import kotlinx.coroutines.launch

// Bonds validator fractions in one of the pools at the price the node quotes for it.
@Composable
fun PurchaseFractionDialog(
    address: String,
    balancePop: String,
    pools: List<ValidatorPoolUi>,
    client: RpcClient,
    onDismiss: () -> Unit,
    onSuccess: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val walletManager = remember { WalletManager() }

    val selectedPoolId = remember { mutableStateOf(pools.firstOrNull()?.poolId ?: "val-pool-1") }
    val currentFractionPrice = remember { mutableDoubleStateOf(1000.0) }
    val globalSoldFractions = remember { mutableDoubleStateOf(0.0) }
    val minRequiredAmount = remember { mutableDoubleStateOf(100.0) }
    val currentTier = remember { mutableIntStateOf(1) }
    val dailyYieldRate = remember { mutableDoubleStateOf(2.0) }

    val fractionInput = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf("") }
    val isPurchasing = remember { mutableStateOf(false) }

    LaunchedEffect(selectedPoolId.value) {
        loadFractionPrices(client, selectedPoolId, currentFractionPrice, globalSoldFractions, minRequiredAmount, currentTier, dailyYieldRate)
    }

    val rawFrac = fractionInput.value.trim().toDoubleOrNull() ?: 0.0
    val isValidMultiple = abs(rawFrac * 10 - round(rawFrac * 10)) < 1e-6
    val effectivePrice = currentFractionPrice.doubleValue
    val requiredDhr = rawFrac * effectivePrice
    val numericBal = balancePop.replace("DHR", "").replace(",", "").trim().toDoubleOrNull() ?: 0.0

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Bond Validator Fraction", fontWeight = FontWeight.Bold) },
        text = {
            Column {
                pools.forEach { pool ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { selectedPoolId.value = pool.poolId },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = selectedPoolId.value == pool.poolId, onClick = { selectedPoolId.value = pool.poolId })
                        Text("${pool.name} • ${pool.apyPercent}% APY", color = appText, fontSize = 12.sp)
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    String.format(Locale.US, "Price: %.2f DHR / Frac • Tier %d • Min %.2f DHR", effectivePrice, currentTier.intValue, minRequiredAmount.doubleValue),
                    color = cyan500,
                    fontSize = 12.sp
                )
                Text(
                    String.format(Locale.US, "%.2f Frac sold • %.1f DHR / Frac / 24h", globalSoldFractions.doubleValue, dailyYieldRate.doubleValue),
                    color = appText.copy(alpha = 0.6f),
                    fontSize = 11.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
                OutlinedTextField(
                    value = fractionInput.value,
                    onValueChange = { fractionInput.value = it; errorMessage.value = "" },
                    label = { Text("Fractions (0.1 steps)") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    String.format(Locale.US, "Requires %.2f DHR • Available: %s", requiredDhr, balancePop),
                    color = amber500,
                    fontSize = 11.sp
                )
                if (errorMessage.value.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(errorMessage.value, color = red500, fontSize = 11.sp)
                }
            }
        },
        confirmButton = {
            Button(
                onClick = ConfirmPurchaseAction {
                    scope.launch {
                        try {
                            purchaseFractionClick(
                                rawFrac, effectivePrice, isValidMultiple, requiredDhr, numericBal, balancePop,
                                context, rawFrac, errorMessage, scope, isPurchasing, client, address,
                                walletManager, selectedPoolId, onSuccess
                            )
                        } catch (e: Throwable) {
                            reportPurchaseError(e.message ?: "Validator fraction bond failed", errorMessage, isPurchasing)
                        }
                    }
                },
                enabled = !isPurchasing.value,
                colors = ButtonDefaults.buttonColors(containerColor = amber500)
            ) {
                if (isPurchasing.value) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), color = canvasDark, strokeWidth = 2.dp)
                } else {
                    Text("BOND", color = canvasDark, fontWeight = FontWeight.Bold)
                }
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        }
    )
}
