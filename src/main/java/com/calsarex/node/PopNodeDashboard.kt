/*
 * Chooses between onboarding and the node screens, and connects the node screens to the live data
 * loop, the foreground service and system intents. PopNodeDashboard holds whether a wallet exists.
 * Onboarding sets that flag through onComplete after creating or restoring a wallet, which reruns
 * the effect that starts NodeForegroundService and swaps in NodeShell. NodeShell owns uiState, the
 * single state object that the tabs are given, and runs refreshPopNodeData on the IO dispatcher to
 * fill it. Most button logic sits in small action and handler classes that receive the
 * MutableStates they read or change.
 */
package com.calsarex.node

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.HowToVote
import androidx.compose.material.icons.filled.Savings
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.calsarex.node.ads.AdSupportedLayout
import com.calsarex.node.network.NetworkConfig
import com.calsarex.node.network.RpcClient
import com.calsarex.node.service.NodeForegroundService
import com.calsarex.node.wallet.WalletManager
import com.journeyapps.barcodescanner.ScanContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qr.readQrFromImage

/**
 * The app's root: onboarding until a wallet is saved on the device, then the node's tabs under a
 * top app bar and above the bottom navigation bar.
 */
@Composable
fun PopNodeDashboard() {
    val context = LocalContext.current
    val walletManager = remember { WalletManager() }
    // Read from storage once, at the first composition. After that only onComplete changes it, and
    // only to true.
    val hasWallet = remember { mutableStateOf(walletManager.hasSavedWallet(context)) }
    // Once a wallet exists the node's proof loop runs in its service, as BootReceiver starts it
    // after a reboot.
    LaunchedEffect(hasWallet.value) {
        // The effect runs at start and again each time the flag changes. With no wallet it does
        // nothing, so the service starts on a launch that finds a saved wallet or right after
        // onboarding completes.
        if (hasWallet.value) {
            // ContextCompat calls startForegroundService on API 26 and later and startService on
            // older versions.
            ContextCompat.startForegroundService(context, Intent(context, NodeForegroundService::class.java).setAction("com.calsarex.node.START"))
        }
    }

    // The scheme follows AppTheme.isLightMode, the same flag the palette reads, so Material's
    // default colours and the app's own colours switch together.
    MaterialTheme(colorScheme = if (AppTheme.isLightMode) lightColorScheme() else darkColorScheme()) {
        if (hasWallet.value) {
            NodeShell(context, walletManager)
        } else {
            // The String that onComplete receives is ignored here; only the flag changes.
            Onboarding(context, walletManager, onComplete = { hasWallet.value = true })
        }
    }
}

@Composable
private fun Onboarding(context: Context, walletManager: WalletManager, onComplete: (String) -> Unit) {
    // 0 chooses, 1 creates a new node, 2 restores one.
    val mode = remember { mutableIntStateOf(0) }
    val sponsorInput = remember { mutableStateOf("") }
    val recoveryKeyInput = remember { mutableStateOf("") }
    val acceptedTermsAndPrivacy = remember { mutableStateOf(false) }
    val acceptedDisclaimer = remember { mutableStateOf(false) }
    // There is one shared error line. The text field, the consent handlers, the sponsor action and
    // Back all receive it to set or clear it.
    val errorMessage = remember { mutableStateOf("") }
    val showLegalDialog = remember { mutableStateOf(false) }
    val initialLegalTab = remember { mutableIntStateOf(0) }

    // Scanned text goes through the same handler as typed input, so both paths fill and check the
    // field the same way. Null contents, as from a cancelled scan, leave the field unchanged.
    val qrScanLauncher = rememberLauncherForActivityResult(ScanContract()) { result ->
        if (result.contents != null) RecoveryKeyChangeHandler(recoveryKeyInput, errorMessage)(result.contents)
    }
    // A recovery QR saved as a picture is decoded here with zxing.
    val imagePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // A null uri means the picker closed without a choice, and nothing happens. A picture
            // with no readable QR code gets the error message below instead.
            val text = readQrFromImage(context, uri)
            if (text != null) RecoveryKeyChangeHandler(recoveryKeyInput, errorMessage)(text)
            else errorMessage.value = "No recovery QR code found in that image."
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(darkSurface)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("DHURI PoP Node", color = green500, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
        Text(
            "Run a Proof-of-Participation node of the DHURI chain on this phone. Your keys stay on the device.",
            color = appText,
            fontSize = 14.sp
        )
        Spacer(Modifier.height(8.dp))

        when (mode.intValue) {
            0 -> {
                Button(
                    onClick = { mode.intValue = 1 },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = green500)
                ) { Text("Create New Node", fontWeight = FontWeight.Bold) }
                OutlinedButton(onClick = { mode.intValue = 2 }, modifier = Modifier.fillMaxWidth()) {
                    Text("Restore Existing Node", color = appText)
                }
            }
            // Create mode shows only the optional sponsor field. Typing in it clears any error
            // shown.
            1 -> OutlinedTextField(
                value = sponsorInput.value,
                onValueChange = { sponsorInput.value = it; errorMessage.value = "" },
                label = { Text("Sponsor Referral Code (optional)") },
                trailingIcon = { OnboardingSponsorButton(context, walletManager, sponsorInput, errorMessage)() },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            else -> {
                // Every edit passes through RecoveryKeyChangeHandler, the same entry point the two
                // QR paths use, together with errorMessage.
                OutlinedTextField(
                    value = recoveryKeyInput.value,
                    onValueChange = RecoveryKeyChangeHandler(recoveryKeyInput, errorMessage),
                    label = { Text("Recovery Key or 12-Word Mnemonic") },
                    modifier = Modifier.fillMaxWidth()
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = ScanQrCodeAction(qrScanLauncher, context)) { Text("Scan QR", color = appText) }
                    OutlinedButton(onClick = PickImageAction(imagePickerLauncher)) { Text("QR from Image", color = appText) }
                }
            }
        }

        // The consent boxes and legal links appear in both create and restore modes, but not on
        // the first choice screen.
        if (mode.intValue != 0) {
            // openLegal is given both dialog states. The indices 0, 1 and 2 used below match the
            // order of LEGAL_TABS: terms, privacy, disclaimer.
            val openLegal = OpenLegalDialogHandler(initialLegalTab, showLegalDialog)
            // The checkbox shows the state, but a change goes through the handler, which also
            // receives errorMessage.
            ConsentRow(acceptedTermsAndPrivacy, TermsAcceptedHandler(acceptedTermsAndPrivacy, errorMessage),
                "I accept the Terms & Conditions and the Privacy Policy")
            ConsentRow(acceptedDisclaimer, DisclaimerAcceptedHandler(acceptedDisclaimer, errorMessage),
                "I have read and accept the Disclaimer")
            Row {
                TextButton(onClick = { openLegal(0) }) { Text("Terms", color = cyan500) }
                TextButton(onClick = { openLegal(1) }) { Text("Privacy", color = cyan500) }
                TextButton(onClick = { openLegal(2) }) { Text("Disclaimer", color = cyan500) }
            }
        }

        if (errorMessage.value.isNotEmpty()) {
            Text(errorMessage.value, color = red500, fontSize = 13.sp)
        }

        if (mode.intValue == 1) {
            Button(
                onClick = {
                    // Same consent rule and message as RestoreNodeAction.
                    if (!acceptedTermsAndPrivacy.value || !acceptedDisclaimer.value) {
                        errorMessage.value = "Please check both boxes to accept the Terms & Conditions (TOC), Privacy Policy, and Disclaimer."
                    } else {
                        try {
                            // The result of createNewNode goes to onComplete, which sets hasWallet
                            // and leaves onboarding. An Exception shows as "Node creation failed:
                            // <message>", and the user stays on this screen.
                            onComplete(walletManager.createNewNode(context, sponsorInput.value))
                        } catch (e: Exception) {
                            errorMessage.value = "Node creation failed: ${e.message}"
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = green500)
            ) { Text("Create Node", fontWeight = FontWeight.Bold) }
        }
        if (mode.intValue == 2) {
            // Restoring runs through RestoreNodeAction, which receives the same consent states,
            // the error line and the recovery key input.
            Button(
                onClick = RestoreNodeAction(
                    walletManager, context, onComplete, acceptedTermsAndPrivacy, acceptedDisclaimer,
                    errorMessage, recoveryKeyInput
                ),
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = green500)
            ) { Text("Restore Node", fontWeight = FontWeight.Bold) }
        }
        if (mode.intValue != 0) {
            // ResetModeAction receives only mode and errorMessage. The inputs and consent boxes
            // are remembered apart from it, so they keep their values after going back.
            TextButton(onClick = ResetModeAction(mode, errorMessage)) { Text("Back", color = appText) }
        }
    }

    // The dialog is drawn after the column, so it floats above onboarding and opens on the tab
    // stored in initialLegalTab.
    if (showLegalDialog.value) {
        LegalDialog(initialTab = initialLegalTab.intValue, onDismiss = { showLegalDialog.value = false })
    }
}

/**
 * Because the box calls onCheckedChange instead of writing checked directly, it ticks only if the
 * handler writes to checked.
 */
@Composable
private fun ConsentRow(checked: MutableState<Boolean>, onCheckedChange: (Boolean) -> Unit, label: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked.value, onCheckedChange = onCheckedChange)
        Text(label, color = appText, fontSize = 13.sp)
    }
}

/**
 * remember without keys reads the address, sponsor id and referral code once each time NodeShell
 * enters composition. nodeAddress stays a MutableState so refreshPopNodeData can replace it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NodeShell(context: Context, walletManager: WalletManager) {
    val nodeAddress = remember { mutableStateOf(walletManager.getOrCreateAddress(context)) }
    val sponsorId = remember { walletManager.getSponsorId(context) }
    val nodeReferralCode = remember { walletManager.getNodeReferralCode(context) }
    // Starts with isLoading true, so the dashboard's progress bar shows until a new uiState
    // arrives. All other fields take PopNodeUiState's defaults until then.
    val uiState = remember {
        mutableStateOf(
            PopNodeUiState(
                address = nodeAddress.value,
                nodeReferralCode = nodeReferralCode,
                sponsorId = sponsorId,
                isLoading = true
            )
        )
    }
    // An index into tabs. The default 0 is Dashboard, which matches DashboardScreen being tab 0.
    val selectedTab = remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    val tabs = remember {
        listOf(
            TabItem("Dashboard", Icons.Filled.Dashboard),
            TabItem("Wallet", Icons.Filled.AccountBalanceWallet),
            TabItem("Staking", Icons.Filled.Savings),
            TabItem("Rewards", Icons.Filled.EmojiEvents),
            TabItem("Governance", Icons.Filled.HowToVote),
            TabItem("Settings", Icons.Filled.Settings)
        )
    }

    // The result of the permission request goes to NotificationPermissionCallback.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        NotificationPermissionCallback
    )
    LaunchedEffect(Unit) {
        // Only on Android 13 (TIRAMISU) and newer, where posting notifications needs a runtime
        // grant, and only while that grant is missing. The request runs once each time NodeShell
        // enters composition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    // The live loop runs while the node's tabs are shown and stops when they leave the screen.
    LaunchedEffect(Unit) {
        // The loop runs on the IO dispatcher, and cancelling the effect cancels it.
        // lastVersionCheckTime is created here and not remembered, so it starts at 0 on every
        // start of the effect.
        withContext(Dispatchers.IO) {
            refreshPopNodeData(
                rpcClient = RpcClient(NetworkConfig.defaultRpcUrl()),
                sponsorId = sponsorId,
                nodeReferralCode = nodeReferralCode,
                lastVersionCheckTime = mutableLongStateOf(0L),
                context = context,
                nodeAddress = nodeAddress,
                uiState = uiState,
                walletManager = walletManager
            )
        }
    }

    Scaffold(
        containerColor = darkSurface,
        topBar = {
            TopAppBar(
                title = { Text("DHURI Node", color = appText, fontWeight = FontWeight.ExtraBold, fontSize = 18.sp) },
                actions = { with(TopAppBarActions(context, uiState)) { invoke() } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = darkCard)
            )
        },
        bottomBar = {
            NavigationBar(containerColor = darkCard) {
                // NavigationBarContent receives tabs and selectedTab and is invoked in the bar's
                // RowScope, so a tap there changes the index that PopNodeAppContent reads.
                with(NavigationBarContent(tabs, selectedTab, context)) { invoke() }
            }
        }
    ) { innerPadding ->
        AdSupportedLayout(modifier = Modifier.padding(innerPadding), showAd = true) {
            // startInAppUpdate sets isDownloadingUpdate first, so UpdateButton is disabled at
            // once. It then downloads in the composition's scope, which is cancelled if NodeShell
            // leaves.
            PopNodeAppContent(
                startInAppUpdate = {
                    uiState.value = uiState.value.copy(isDownloadingUpdate = true)
                    scope.launch { downloadInAppUpdate(context, uiState) }
                },
                requestBatteryOptimization = {
                    try {
                        // Asks the system to exempt this package from battery optimisation. A
                        // failure to start the screen is caught, and the tap then does nothing, as
                        // in ExplorerAction.
                        context.startActivity(
                            Intent(
                                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                                Uri.parse("package:${context.packageName}")
                            )
                        )
                    } catch (e: Throwable) {
                    }
                },
                selectedTab = selectedTab,
                uiState = uiState,
                nodeAddress = nodeAddress
            )()
        }
    }
}
