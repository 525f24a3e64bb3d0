/*
 * Opens a platform date picker that starts on the given calendar's year, month and day. When the
 * user sets a date, it is formatted in US English with a short month name, two-digit day and
 * four-digit year. The formatted date is passed to the selection callback, and then the dismiss
 * callback runs.
 */
package com.calsarex.node.wallet

import android.app.DatePickerDialog
import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal class ShowDatePickerAction(
    private val context: Context,
    private val calendar: Calendar,
    private val onDateSelected: (String?) -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        DatePickerDialog(context, { _, y, m, d ->
            val selectedDate = Calendar.getInstance()
            selectedDate.set(Calendar.YEAR, y)
            // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged.
            selectedDate.set(Calendar.MONTH, m)
            selectedDate.set(Calendar.DAY_OF_MONTH, d)
            val formattedDate = SimpleDateFormat("MMM dd, yyyy", Locale.US).format(selectedDate.time)
            onDateSelected(formattedDate)
            onDismiss()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }
}
