/*
 * Callback that reports a cleared date by passing null, then closes the picker.
 */
package com.calsarex.node.wallet

internal class ClearDateAction(
    private val onDateSelected: (String?) -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDateSelected(null)
        onDismiss()
    }
}
