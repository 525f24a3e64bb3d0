/*
 * Clears the selected date filter by writing null into the shared Compose state when invoked.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class ClearDateFilterAction(private val selectedDateFilter: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        selectedDateFilter.value = null
    }
}
