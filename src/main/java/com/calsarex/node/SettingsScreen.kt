package com.calsarex.node

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calsarex.node.wallet.WalletManager

/**
 * Tab 5: the update row, battery optimisation, the key backup, importing another node, the legal
 * texts (the dialog onboarding uses) and the website.
 */
@Composable
fun SettingsScreen(
    uiState: PopNodeUiState,
    onNodeAddressChange: (String) -> Unit,
    onUpdateClick: () -> Unit,
    onRequestBatteryOptimization: () -> Unit
) {
    val context = LocalContext.current
    val walletManager = remember { WalletManager() }
    val exportedKey = remember { mutableStateOf("") }
    val showExportDialog = remember { mutableStateOf(false) }
    val showImportDialog = remember { mutableStateOf(false) }
    val importInput = remember { mutableStateOf("") }
    val importError = remember { mutableStateOf("") }
    val settingsLegalTab = remember { mutableIntStateOf(0) }
    val showSettingsLegalDialog = remember { mutableStateOf(false) }
    val openWebsite = remember(context) { OpenWebsiteAction(context) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        SettingsCard("App Update") {
            UpdateButton(uiState, onUpdateClick)
        }

        SettingsCard("Background Running") {
            if (uiState.isIgnoringBatteryOptimizations) {
                Text("Battery optimisation is off: the node keeps running in the background.", color = appText, fontSize = 13.sp)
            } else {
                Text("Battery optimisation may stop the node in the background.", color = appText, fontSize = 13.sp)
                OutlinedButton(onClick = onRequestBatteryOptimization, modifier = Modifier.fillMaxWidth()) {
                    Text("Allow Background Running", color = amber500, fontWeight = FontWeight.Bold)
                }
            }
        }

        SettingsCard("Node Identity") {
            Text(uiState.address, color = appText.copy(alpha = 0.7f), fontSize = 12.sp, fontFamily = FontFamily.Monospace)
            OutlinedButton(
                onClick = BackupKeyUnlockAction(context, walletManager, exportedKey, showExportDialog),
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Backup Recovery Key", color = cyan500, fontWeight = FontWeight.Bold)
            }
            OutlinedButton(onClick = ShowImportDialogAction(showImportDialog), modifier = Modifier.fillMaxWidth()) {
                Text("Import Another Node", color = purple500, fontWeight = FontWeight.Bold)
            }
        }

        SettingsCard("Legal") {
            TextButton(onClick = SettingsLegalTab0Action(settingsLegalTab, showSettingsLegalDialog)) { Text("Terms & Conditions", color = cyan500) }
            TextButton(onClick = SettingsLegalTab1Action(settingsLegalTab, showSettingsLegalDialog)) { Text("Privacy Policy", color = cyan500) }
            TextButton(onClick = SettingsLegalTab2Action(settingsLegalTab, showSettingsLegalDialog)) { Text("Disclaimer", color = cyan500) }
            TextButton(onClick = { openWebsite() }) { Text("Visit Website", color = cyan500) }
        }
    }

    if (showExportDialog.value) {
        AlertDialog(
            onDismissRequest = { showExportDialog.value = false; exportedKey.value = "" },
            confirmButton = { TextButton(onClick = { showExportDialog.value = false; exportedKey.value = "" }) { Text("Close") } },
            title = { Text("Your Recovery Key") },
            text = {
                Column {
                    Text("Anyone with this key controls your node. Never share it.", color = red500, fontSize = 12.sp)
                    Text(exportedKey.value, color = appText, fontFamily = FontFamily.Monospace, fontSize = 13.sp, modifier = Modifier.padding(top = 8.dp))
                }
            }
        )
    }

    if (showImportDialog.value) {
        AlertDialog(
            onDismissRequest = { showImportDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    // Any import exception shows as the dialog's error; the address changes only
                    // after a successful import.
                    try {
                        val newAddress = walletManager.importMnemonicOrKey(context, importInput.value)
                        onNodeAddressChange(newAddress)
                        Toast.makeText(context, "Node Identity Restored: $newAddress", Toast.LENGTH_LONG).show()
                        importInput.value = ""
                        importError.value = ""
                        showImportDialog.value = false
                    } catch (e: Exception) {
                        importError.value = e.message ?: e.toString()
                    }
                }) { Text("Import") }
            },
            dismissButton = { TextButton(onClick = { showImportDialog.value = false }) { Text("Cancel") } },
            title = { Text("Import Another Node") },
            text = {
                Column {
                    OutlinedTextField(
                        value = importInput.value,
                        onValueChange = { importInput.value = it; importError.value = "" },
                        label = { Text("12-word phrase or private key") },
                        modifier = Modifier.fillMaxWidth()
                    )
                    if (importError.value.isNotEmpty()) {
                        Text(importError.value, color = red500, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
                    }
                }
            }
        )
    }

    if (showSettingsLegalDialog.value) {
        LegalDialog(initialTab = settingsLegalTab.intValue, onDismiss = { showSettingsLegalDialog.value = false })
    }
}

@Composable
private fun SettingsCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = darkCard)
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, color = appText, fontWeight = FontWeight.Bold)
            content()
        }
    }
}
