/*
 * Applies a gas tier by recording its id and filling the price and limit inputs with that tier's
 * presets.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class GasTierSelectAction(
    private val id: String,
    private val selectedGasTier: MutableState<String>,
    private val gasPriceGweiInput: MutableState<String>,
    private val gasLimitInput: MutableState<String>
) : () -> Unit {
        override operator fun invoke() {
                        // This is set before the match, so an unknown id is still recorded as
                        // selected.
                        selectedGasTier.value = id
                        // Any other id leaves both inputs as they were.
                        when (id) {
                            "eco" -> {
                                gasPriceGweiInput.value = "1.0"
                                // All three presets share the 21000 limit; only the price differs.
                                gasLimitInput.value = "21000"
                            }
                            "market" -> {
                                gasPriceGweiInput.value = "1.5"
                                gasLimitInput.value = "21000"
                            }
                            "fast" -> {
                                gasPriceGweiInput.value = "3.0"
                                gasLimitInput.value = "21000"
                            }
                        }
                    }
}
