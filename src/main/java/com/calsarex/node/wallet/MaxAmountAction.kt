/*
 * Fills the amount input with the parsed balance minus a gas reserve, as four decimals.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState
import java.util.Locale

internal class MaxAmountAction(
    private val availableBalanceStr: String,
    private val estimatedGasFeeDhr: Double,
    private val amountInput: MutableState<String>
) : () -> Unit {
        override operator fun invoke() {
                        // Each "t" ticker is removed before its shorter form, so no stray "t"
                        // remains, e.g. "1,234.5 tDHR" becomes "1234.5".
                        val clean = availableBalanceStr
                            .replace("tDHURI","").replace("DHURI","")
                            .replace("tDHR","").replace("DHR","")
                            .replace("tPOP","").replace("POP","")
                            .replace(",","").trim()
                        // Text that still does not parse counts as 0.0.
                        val available = clean.toDoubleOrNull() ?: 0.0
                        // Reserve the estimated gas fee
                        val maxSendable = (available - estimatedGasFeeDhr.coerceAtLeast(0.0001)).coerceAtLeast(0.0)
                        amountInput.value = String.format(Locale.US, "%.4f", maxSendable)
                    }
}
