/*
 * Renders a three-line yield card: a dimmed label, the daily rate in bold green, and the hourly
 * rate as a faint caption. Unlike the two state-backed cards it takes plain Double values, so it
 * changes only when the caller recomposes it with new rates. It does not derive one rate from the
 * other.
 */
package com.calsarex.node.wallet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calsarex.node.appText
import com.calsarex.node.green500
import java.util.Locale

@Composable
internal fun ColumnScope.YieldRatesContent(
    dailyYieldRatePop: Double,
    hourlyYieldRatePop: Double
) {
    Column(modifier = Modifier.padding(12.dp)) {
        Text(
            "Combined Daily Yield",
            color = appText.copy(alpha = 0.6f),
            fontSize = 11.sp,
            softWrap = false,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(Modifier.height(4.dp))
        // Both rates are formatted to four places with Locale.US, so 0.123456 shows as +0.1235
        // DHR/24h. The plus sign is a literal prefix and is added whatever the value.
        Text(
            "+${String.format(Locale.US, "%.4f", dailyYieldRatePop)} DHR/24h",
            color = green500,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1
        )
        Text(
            "+${String.format(Locale.US, "%.4f", hourlyYieldRatePop)} DHR / hr batch",
            color = appText.copy(alpha = 0.45f),
            fontSize = 10.sp,
            softWrap = false,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
