/*
 * Composable content lambda that renders the private key string inside a flat, full-width card
 * with 8dp rounded corners. The text is small bold monospace in purple500, which gives each
 * character the same width.
 */
package com.calsarex.node.wallet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calsarex.node.darkCard
import com.calsarex.node.purple500

internal class PrivateKeyCard(private val privateKeyStr: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Zero elevation removes the shadow, so the card stands out only through its darkCard
        // background.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = darkCard),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {
            // Long keys wrap within the card width because no maxLines or overflow limit is set.
            Text(
                text = privateKeyStr,
                modifier = Modifier.padding(10.dp),
                color = purple500,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace
            )
        }
    }
}
