/*
 * Renders the combined bonded fractions as a small block: a dimmed label, the total fractions to
 * four decimals, and a line with the same total in basis points plus the number of bond entries.
 * It only reads the two state holders and never writes them, so Compose redraws it whenever
 * totalFractions or userFractions change.
 */
package com.calsarex.node.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calsarex.node.appText
import com.calsarex.node.cyan500
import java.util.Locale

@Composable
fun ColumnScope.CombinedFractionsContent(
    totalFractions: MutableDoubleState,
    userFractions: MutableState<List<UserFractionUi>>
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Combined Fractions Bonded",
            color = appText.copy(alpha = 0.6f),
            fontSize = 11.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Locale.US keeps the decimal separator a dot on every device locale, and %.4f rounds, so
        // 1.23456 shows as "1.2346 Frac".
        Text(
            text = String.format(Locale.US, "%.4f Frac", totalFractions.doubleValue),
            color = cyan500,
            fontSize = 16.sp,
            fontWeight = FontWeight.ExtraBold,
            maxLines = 1,
            softWrap = false
        )
        // Basis points are the total times 10000, cut down to a whole number by toLong, so 0.12345
        // gives 1234 bps; the bond count is the list size, which is 0 when the list is empty.
        Text(
            text = "${(totalFractions.doubleValue * 10000).toLong()} bps • ${userFractions.value.size} Bonds",
            color = appText.copy(alpha = 0.45f),
            fontSize = 10.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
