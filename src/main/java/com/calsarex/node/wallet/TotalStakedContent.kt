/*
 * Renders a three-line card for the bonded total: a dimmed label, the amount in extra-bold amber,
 * and a fixed faint caption. The amount is read from a caller-owned MutableDoubleState, so writing
 * a new value there redraws this block without passing new parameters.
 */
package com.calsarex.node.wallet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calsarex.node.amber500
import com.calsarex.node.appText
import java.util.Locale

@Composable
internal fun ColumnScope.TotalStakedContent(
    totalStaked: MutableDoubleState
) {
    Column(modifier = Modifier.padding(12.dp)) {
        Text(
            "Total DHR Bonded",
            color = appText.copy(alpha = 0.6f),
            fontSize = 11.sp,
            softWrap = false,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(Modifier.height(4.dp))
        // %.2f with Locale.US rounds to two places with a period separator and adds no grouping
        // separator, so 1234.5 renders as 1234.50 DHR.
        Text(
            "${String.format(Locale.US, "%.2f", totalStaked.doubleValue)} DHR",
            color = amber500,
            fontSize = 16.sp,
            fontWeight = FontWeight.ExtraBold,
            softWrap = false,
            maxLines = 1
        )
        // This caption reads no state, so its text stays the same on every recomposition.
        Text(
            "0.1 Multiples • Dynamic Curve",
            color = appText.copy(alpha = 0.45f),
            fontSize = 10.sp,
            softWrap = false,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
