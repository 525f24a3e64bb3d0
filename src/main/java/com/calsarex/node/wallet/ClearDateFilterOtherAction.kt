/*
 * When invoked, resets the shared date filter state to null so that no date filter stays selected.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableState

internal class ClearDateFilterOtherAction(private val selectedDateFilter: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        selectedDateFilter.value = null
    }
}
