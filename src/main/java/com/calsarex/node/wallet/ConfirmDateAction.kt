/*
 * Callback that passes its fixed date string to the selection handler, then closes the picker.
 */
package com.calsarex.node.wallet

internal class ConfirmDateAction(
    private val onDateSelected: (String?) -> Unit,
    private val dateStr: String,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDateSelected(dateStr)
        onDismiss()
    }
}
