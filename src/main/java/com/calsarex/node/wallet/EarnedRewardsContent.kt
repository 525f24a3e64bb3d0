/*
 * Renders a three-line rewards card: a dimmed label, the total credited amount in bold purple, and
 * the amount still accruing in green. Both amounts come from MutableDoubleState holders that the
 * caller owns and updates. Reading doubleValue during composition makes this block redraw whenever
 * either value changes.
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
import com.calsarex.node.appText
import com.calsarex.node.green500
import com.calsarex.node.purple500
import java.util.Locale

@Composable
internal fun ColumnScope.EarnedRewardsContent(
    totalEarned: MutableDoubleState,
    pendingFraction: MutableDoubleState
) {
    Column(modifier = Modifier.padding(12.dp)) {
        Text(
            "Yield Credited (Total)",
            color = appText.copy(alpha = 0.6f),
            fontSize = 11.sp,
            softWrap = false,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(Modifier.height(4.dp))
        // Locale.US keeps a period as the decimal separator whatever the device locale, and %.4f
        // rounds to four places, so 1.23456 shows as +1.2346 DHR. No overflow is set on this line,
        // so a long number is clipped rather than ellipsized.
        Text(
            "+${String.format(Locale.US, "%.4f", totalEarned.doubleValue)} DHR",
            color = purple500,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1
        )
        Text(
            String.format(Locale.US, "Accruing: +%.4f DHR", pendingFraction.doubleValue),
            color = green500.copy(alpha = 0.85f),
            fontSize = 10.sp,
            softWrap = false,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
