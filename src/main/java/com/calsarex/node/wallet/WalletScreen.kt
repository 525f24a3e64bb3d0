package com.calsarex.node.wallet

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.calsarex.node.PopNodeUiState
import com.calsarex.node.TransactionItem
import com.calsarex.node.amber500
import com.calsarex.node.appText
import com.calsarex.node.canvasDark
import com.calsarex.node.cyan500
import com.calsarex.node.darkCard
import com.calsarex.node.darkSurface
import com.calsarex.node.green500
import com.calsarex.node.network.RpcClient
import com.calsarex.node.purple500
import com.calsarex.node.red500
import com.calsarex.node.security.BiometricAuthManager
import com.journeyapps.barcodescanner.ScanContract
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qr.QrCodeGenerator
import qr.readQrFromImage
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private val HISTORY_FILTERS = listOf("All", "Sent", "Received", "Rewards")

// Wallet tab: address and balance, receive, send, key backup, post-quantum binding and history.
@Composable
fun WalletScreen(uiState: PopNodeUiState) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val rpcClient = remember { RpcClient() }
    val walletManager = remember { WalletManager() }

    val showReceiveDialog = remember { mutableStateOf(false) }
    val showSendDialog = remember { mutableStateOf(false) }
    val showSecurityBackupDialog = remember { mutableStateOf(false) }
    val showChooseDateDialog = remember { mutableStateOf(false) }

    val isLoadingHistory = remember { mutableStateOf(false) }
    val transactions = remember { mutableStateOf<List<TransactionItem>>(emptyList()) }
    val totalVerifiedContracts = remember { mutableStateOf<Int?>(null) }
    val pqBoundHash = remember { mutableStateOf("") }
    val pqAlgorithmName = remember { mutableStateOf("") }
    val isBindingPq = remember { mutableStateOf(false) }
    val selectedFilter = remember { mutableStateOf("All") }
    val selectedDateFilter = remember { mutableStateOf<String?>(null) }

    // The loader polls until the screen leaves or the address changes. It runs on the main thread,
    // where it writes the screen's state; sendRequest itself moves each request to IO.
    LaunchedEffect(uiState.address) {
        loadWalletHistory(rpcClient, uiState, isLoadingHistory, transactions, totalVerifiedContracts, pqBoundHash, pqAlgorithmName)
    }

    if (showReceiveDialog.value) {
        ReceiveDialog(uiState, onDismiss = { showReceiveDialog.value = false })
    }
    if (showSendDialog.value) {
        SendDialog(uiState, rpcClient, scope, onDismiss = { showSendDialog.value = false })
    }
    if (showSecurityBackupDialog.value) {
        SecurityBackupDialog(walletManager, onDismiss = { showSecurityBackupDialog.value = false })
    }
    if (showChooseDateDialog.value) {
        ChooseDateDialog(
            transactions = transactions.value,
            onDateSelected = { selectedDateFilter.value = it },
            onDismiss = { showChooseDateDialog.value = false }
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // ── Address and balance ──
        Card(
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = darkSurface),
            elevation = CardDefaults.cardElevation(0.dp)
        ) {
            Column(modifier = Modifier.padding(18.dp)) {
                Text("DHURI Wallet Balance", color = appText.copy(alpha = 0.6f), fontSize = 12.sp)
                Text(uiState.balance, color = green500, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
                Spacer(modifier = Modifier.height(10.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        uiState.address,
                        modifier = Modifier.weight(1f),
                        color = appText.copy(alpha = 0.8f),
                        fontSize = 11.sp,
                        fontFamily = FontFamily.Monospace
                    )
                    IconButton(onClick = CopyWalletAddressAction(context, uiState)) {
                        Icon(Icons.Filled.ContentCopy, contentDescription = "Copy Address", tint = cyan500)
                    }
                }
                Spacer(modifier = Modifier.height(10.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    Button(
                        onClick = ShowSendDialogAction(showSendDialog),
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = green500)
                    ) {
                        Icon(Icons.Filled.ArrowUpward, contentDescription = null, tint = canvasDark, modifier = Modifier.size(16.dp))
                        Spacer(modifier = Modifier.width(6.dp))
                        Text("Send", color = canvasDark, fontWeight = FontWeight.Bold)
                    }
                    Button(
                        onClick = ShowReceiveDialogAction(showReceiveDialog),
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = cyan500)
                    ) {
                        Icon(Icons.Filled.ArrowDownward, contentDescription = null, tint = canvasDark, modifier = Modifier.size(16.dp))
                        Spacer(modifier = Modifier.width(6.dp))
                        Text("Receive", color = canvasDark, fontWeight = FontWeight.Bold)
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                OutlinedButton(
                    onClick = ShowSecurityBackupDialogAction(showSecurityBackupDialog),
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    Icon(Icons.Filled.Key, contentDescription = null, tint = amber500, modifier = Modifier.size(16.dp))
                    Spacer(modifier = Modifier.width(6.dp))
                    Text("Backup Recovery Keys", color = amber500, fontWeight = FontWeight.Bold)
                }
            }
        }

        // ── Post-quantum key binding ──
        Card(
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = darkCard),
            elevation = CardDefaults.cardElevation(0.dp)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.Security, contentDescription = null, tint = purple500)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Post-Quantum Account Binding", color = appText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(modifier = Modifier.height(8.dp))
                if (pqBoundHash.value.isNotEmpty()) {
                    Text("Bound: ${pqAlgorithmName.value}", color = green500, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    Text(pqBoundHash.value, color = appText.copy(alpha = 0.6f), fontSize = 10.sp, fontFamily = FontFamily.Monospace)
                } else {
                    Text("No post-quantum key bound to this wallet yet.", color = appText.copy(alpha = 0.6f), fontSize = 12.sp)
                    Spacer(modifier = Modifier.height(8.dp))
                    OutlinedButton(
                        onClick = { bindPostQuantumKey(context, scope, walletManager, rpcClient, uiState.address, isBindingPq) },
                        enabled = !isBindingPq.value,
                        shape = RoundedCornerShape(10.dp)
                    ) {
                        Text("Bind Post-Quantum Key", color = purple500, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    }
                }
                totalVerifiedContracts.value?.let {
                    Spacer(modifier = Modifier.height(6.dp))
                    Text("Verified upgradable contracts: $it", color = cyan500, fontSize = 11.sp)
                }
            }
        }

        // ── History ──
        Card(
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = darkCard),
            elevation = CardDefaults.cardElevation(0.dp)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.History, contentDescription = null, tint = cyan500)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Transaction History", color = appText, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    if (isLoadingHistory.value) {
                        CircularProgressIndicator(modifier = Modifier.size(14.dp), color = cyan500, strokeWidth = 2.dp)
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    HISTORY_FILTERS.forEach { filter ->
                        FilterChip(
                            selected = selectedFilter.value == filter,
                            onClick = SelectFilterAction(filter, selectedFilter),
                            label = { Text(filter, fontSize = 11.sp) }
                        )
                    }
                }
                val dateFilter = selectedDateFilter.value
                if (dateFilter == null) {
                    TextButton(onClick = ShowChooseDateDialogAction(showChooseDateDialog)) {
                        Icon(Icons.Filled.CalendarMonth, contentDescription = null, modifier = Modifier.size(16.dp))
                        Spacer(modifier = Modifier.width(6.dp))
                        Text("Filter by Date", fontSize = 12.sp)
                    }
                } else {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Date: $dateFilter", color = cyan500, fontSize = 12.sp)
                        IconButton(onClick = ClearDateFilterAction(selectedDateFilter)) {
                            Icon(Icons.Filled.Close, contentDescription = "Clear Date Filter", modifier = Modifier.size(16.dp))
                        }
                    }
                }
                val shown = transactions.value.filter { tx ->
                    val matchesType = when (selectedFilter.value) {
                        "Sent" -> !isReward(tx) && tx.from.equals(uiState.address, ignoreCase = true)
                        "Received" -> !isReward(tx) && tx.to.equals(uiState.address, ignoreCase = true)
                        "Rewards" -> isReward(tx)
                        else -> true
                    }
                    matchesType && (dateFilter == null || formatTxDate(tx) == dateFilter)
                }
                if (shown.isEmpty()) {
                    Text("No transactions yet.", color = appText.copy(alpha = 0.5f), fontSize = 12.sp, modifier = Modifier.padding(vertical = 12.dp))
                }
                shown.forEach { tx -> TransactionRow(tx, uiState.address) }
            }
        }
    }
}

private fun isReward(tx: TransactionItem) = tx.type.contains("reward", ignoreCase = true)

// Chain timestamps are in seconds; the format is the one ShowDatePickerAction reports.
private fun formatTxDate(tx: TransactionItem) =
    SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Date(tx.timestamp * 1000))

@Composable
private fun TransactionRow(tx: TransactionItem, address: String) {
    val sent = !isReward(tx) && tx.from.equals(address, ignoreCase = true)
    val label = when {
        isReward(tx) -> "Reward"
        sent -> "Sent"
        else -> "Received"
    }
    val counterpart = if (sent) tx.to else tx.from
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(label, color = appText, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text(
                "${if (sent) "To" else "From"} ${counterpart.take(10)}… • ${formatTxDate(tx)}",
                color = appText.copy(alpha = 0.5f),
                fontSize = 10.sp
            )
        }
        Text(
            "${if (sent) "-" else "+"}${tx.value} DHR",
            color = if (sent) red500 else green500,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

// Signs the binding with the wallet key and registers it; the loader shows it on its next pass.
private fun bindPostQuantumKey(
    context: Context,
    scope: CoroutineScope,
    walletManager: WalletManager,
    rpcClient: RpcClient,
    address: String,
    isBindingPq: MutableState<Boolean>
) {
    isBindingPq.value = true
    scope.launch(Dispatchers.IO) {
        val msg = try {
            val (pqKeyHex, signatureHex) = walletManager.signPostQuantumKeyBinding(context)
            val response = rpcClient.sendRequest(rpcClient.buildRegisterPqKey(address, 1, pqKeyHex, signatureHex))
            Json.parseToJsonElement(response).jsonObject["error"]?.jsonObject?.get("message")?.jsonPrimitive?.content
                ?: "Post-quantum key bound!"
        } catch (e: Throwable) {
            "Post-quantum binding failed: ${e.message}"
        }
        withContext(Dispatchers.Main) {
            isBindingPq.value = false
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }
}

@Composable
private fun ReceiveDialog(uiState: PopNodeUiState, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val qr = remember(uiState.address) { QrCodeGenerator.generateBitmap(uiState.address, 512).asImageBitmap() }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Receive DHR") },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
                Image(bitmap = qr, contentDescription = "Wallet Address QR Code", modifier = Modifier.size(200.dp))
                Spacer(modifier = Modifier.height(10.dp))
                Text(uiState.address, color = appText, fontSize = 11.sp, fontFamily = FontFamily.Monospace)
                Spacer(modifier = Modifier.height(10.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = CopyWalletAddressAction(context, uiState)) { Text("Copy") }
                    OutlinedButton(onClick = ShareAddressAction(context, uiState.address)) { Text("Share") }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } }
    )
}

@Composable
private fun SendDialog(uiState: PopNodeUiState, rpcClient: RpcClient, scope: CoroutineScope, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val recipientAddress = remember { mutableStateOf("") }
    val amountInput = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf("") }
    val isSending = remember { mutableStateOf(false) }
    val selectedGasTier = remember { mutableStateOf("market") }
    val gasPriceGweiInput = remember { mutableStateOf("1.5") }
    val gasLimitInput = remember { mutableStateOf("21000") }
    val sendButtonContent = remember { SendButtonContent(isSending) }

    // Unreadable custom values count as zero; a zero gas limit is refused by SendButtonClick.
    val effectiveGasPriceGwei = gasPriceGweiInput.value.toDoubleOrNull() ?: 0.0
    val effectiveGasLimit = gasLimitInput.value.toLongOrNull() ?: 0L
    val estimatedGasFeeDhr = effectiveGasPriceGwei * effectiveGasLimit / 1_000_000_000.0

    val qrScanLauncher = rememberLauncherForActivityResult(ScanContract()) { result ->
        result.contents?.let { RecipientChangeHandler(recipientAddress, errorMessage)(it) }
    }
    val imagePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            val text = readQrFromImage(context, uri)
            if (text != null) RecipientChangeHandler(recipientAddress, errorMessage)(text)
            else Toast.makeText(context, "No QR code found in image", Toast.LENGTH_SHORT).show()
        }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Send DHR") },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                Text("Available: ${uiState.balance}", color = appText.copy(alpha = 0.6f), fontSize = 12.sp)
                Spacer(modifier = Modifier.height(8.dp))
                OutlinedTextField(
                    value = recipientAddress.value,
                    onValueChange = RecipientChangeHandler(recipientAddress, errorMessage),
                    label = { Text("Recipient Address") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                Row {
                    TextButton(onClick = ScanQrCodeClick(qrScanLauncher, context)) {
                        Icon(Icons.Filled.QrCodeScanner, contentDescription = null, modifier = Modifier.size(16.dp))
                        Spacer(modifier = Modifier.width(4.dp))
                        Text("Scan QR", fontSize = 12.sp)
                    }
                    TextButton(onClick = LaunchGalleryAction(imagePickerLauncher, context)) {
                        Icon(Icons.Filled.Image, contentDescription = null, modifier = Modifier.size(16.dp))
                        Spacer(modifier = Modifier.width(4.dp))
                        Text("From Gallery", fontSize = 12.sp)
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = amountInput.value,
                        onValueChange = AmountInputChangeHandler(amountInput, errorMessage),
                        label = { Text("Amount (DHR)") },
                        singleLine = true,
                        modifier = Modifier.weight(1f)
                    )
                    TextButton(onClick = MaxAmountAction(uiState.balance, estimatedGasFeeDhr, amountInput)) { Text("MAX") }
                }
                Spacer(modifier = Modifier.height(8.dp))
                Text("Network Fee", color = appText.copy(alpha = 0.6f), fontSize = 12.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    listOf("eco" to "Eco", "market" to "Market", "fast" to "Fast", "custom" to "Custom").forEach { (id, name) ->
                        FilterChip(
                            selected = selectedGasTier.value == id,
                            onClick = GasTierSelectAction(id, selectedGasTier, gasPriceGweiInput, gasLimitInput),
                            label = { Text(name, fontSize = 11.sp) }
                        )
                    }
                }
                if (selectedGasTier.value == "custom") {
                    OutlinedTextField(
                        value = gasPriceGweiInput.value,
                        onValueChange = GasPriceChangeHandler(gasPriceGweiInput),
                        label = { Text("Gas Price (Gwei)") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    OutlinedTextField(
                        value = gasLimitInput.value,
                        onValueChange = GasLimitChangeHandler(gasLimitInput),
                        label = { Text("Gas Limit") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                Text(
                    "Estimated Fee: ${String.format(Locale.US, "%.6f", estimatedGasFeeDhr)} DHR",
                    color = amber500,
                    fontSize = 11.sp
                )
                if (errorMessage.value.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(errorMessage.value, color = red500, fontSize = 12.sp)
                }
            }
        },
        confirmButton = {
            Button(
                onClick = SendButtonClick(
                    uiState.address,
                    effectiveGasLimit,
                    context,
                    estimatedGasFeeDhr,
                    amountInput,
                    recipientAddress,
                    errorMessage,
                    scope,
                    isSending,
                    rpcClient,
                    effectiveGasPriceGwei,
                    onSendSuccess = onDismiss
                ),
                enabled = !isSending.value,
                colors = ButtonDefaults.buttonColors(containerColor = green500)
            ) {
                with(sendButtonContent) { Content() }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}

@Composable
private fun SecurityBackupDialog(walletManager: WalletManager, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val isUnlocked = remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Backup Recovery Keys") },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                if (!isUnlocked.value) {
                    Text(
                        "Your recovery phrase and private key give full control of this wallet. Unlock to view them and never share them.",
                        color = appText.copy(alpha = 0.7f),
                        fontSize = 12.sp
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // Without a device lock or biometrics nothing can authenticate, so the keys
                    // open directly.
                    val activity = context as? FragmentActivity
                    Button(
                        onClick = if (activity != null && BiometricAuthManager.canAuthenticate(activity)) {
                            BiometricUnlockPrompt(activity, isUnlocked, context)
                        } else {
                            SecurityUnlockAction(isUnlocked)
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = amber500)
                    ) {
                        Text("Unlock Keys", color = canvasDark, fontWeight = FontWeight.Bold)
                    }
                } else {
                    val mnemonicStr = remember { walletManager.exportMnemonic(context) }
                    val privateKeyStr = remember { walletManager.exportPrivateKey(context) }
                    if (mnemonicStr.isNotEmpty()) {
                        Text("Recovery Phrase (12 words)", color = appText.copy(alpha = 0.6f), fontSize = 12.sp)
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(mnemonicStr, color = green500, fontSize = 13.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                        TextButton(onClick = CopyMnemonicAction(context, mnemonicStr)) { Text("Copy Phrase") }
                    }
                    Text("Private Key", color = appText.copy(alpha = 0.6f), fontSize = 12.sp)
                    Spacer(modifier = Modifier.height(4.dp))
                    PrivateKeyCard(privateKeyStr)()
                    TextButton(onClick = CopyPrivateKeyAction(context, privateKeyStr)) { Text("Copy Private Key") }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } }
    )
}

@Composable
private fun ChooseDateDialog(transactions: List<TransactionItem>, onDateSelected: (String?) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Filter by Date") },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                // The days that have transactions, in the order the history lists them.
                transactions.map { formatTxDate(it) }.distinct().forEach { dateStr ->
                    TextButton(onClick = ConfirmDateAction(onDateSelected, dateStr, onDismiss)) { Text(dateStr) }
                }
                OutlinedButton(onClick = ShowDatePickerAction(context, Calendar.getInstance(), onDateSelected, onDismiss)) {
                    Icon(Icons.Filled.CalendarMonth, contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(modifier = Modifier.width(6.dp))
                    Text("Pick from Calendar")
                }
            }
        },
        confirmButton = { TextButton(onClick = ClearDateAction(onDateSelected, onDismiss)) { Text("Clear") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}
