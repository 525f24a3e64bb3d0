/*
 * When invoked, stores the filter string given at construction into the shared selected-filter
 * Compose state.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class SelectFilterAction(private val filter: String, private val selectedFilter: MutableState<String>) : () -> Unit {
    override fun invoke() {
        selectedFilter.value = filter
    }
}
