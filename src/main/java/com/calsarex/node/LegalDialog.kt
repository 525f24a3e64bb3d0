/*
 * Holds the three legal texts and shows them in one dialog, where the TabRow picks which text the
 * body displays. The selected index is local state, seeded from initialTab and clamped into the
 * list's range, and every read of LEGAL_TABS goes through it. The Close button and a tap outside
 * both call onDismiss.
 */
package com.calsarex.node

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Tab titles and texts of the legal dialog, in tab order: terms, privacy, disclaimer. */
internal val LEGAL_TABS = listOf(
    "Terms" to "Terms & Conditions. The app runs a node of the DHURI network on this device. You " +
        "keep your own keys: nobody can restore a lost recovery phrase. Rewards follow the " +
        "network's rules and may change with them.",
    "Privacy" to "Privacy Policy. Your keys never leave this device. The app sends the chain node " +
        "your public address, your node's proofs and the transactions you sign, and nothing else.",
    "Disclaimer" to "Disclaimer. DHR tokens carry no promise of value. Running a node uses battery " +
        "and data. You use the app at your own risk."
)

/**
 * The legal texts in one dialog with a tab each, opened on initialTab. Onboarding and Settings
 * show the same dialog.
 */
@Composable
fun LegalDialog(initialTab: Int, onDismiss: () -> Unit) {
    // Keyed on initialTab, so opening the dialog on another tab resets the choice. coerceIn turns
    // 5 into 2 and -1 into 0, so the index always points into the list.
    val tab = remember(initialTab) { mutableIntStateOf(initialTab.coerceIn(0, LEGAL_TABS.lastIndex)) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } },
        title = {
            TabRow(selectedTabIndex = tab.intValue) {
                // Each pair is destructured and only its title is used here; the body text is read
                // below.
                LEGAL_TABS.forEachIndexed { index, (title, _) ->
                    Tab(selected = tab.intValue == index, onClick = { tab.intValue = index }, text = { Text(title, fontSize = 12.sp) })
                }
            }
        },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState()).padding(top = 8.dp)) {
                // The index comes only from the clamp or from a tab tap, so this lookup stays
                // within the three entries.
                Text(LEGAL_TABS[tab.intValue].second, color = appText, fontSize = 13.sp)
            }
        }
    )
}
