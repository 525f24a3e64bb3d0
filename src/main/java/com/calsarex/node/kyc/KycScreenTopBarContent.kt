/*
 * A top-bar composable written as a class, showing a clickable text arrow whose press runs the
 * supplied onBack callback unchanged.
 */
package com.calsarex.node.kyc

import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("FunctionName")
internal class KycScreenTopBarContent(
    private val onBack: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = onBack,
        ) {
            Text(text = "◀ back")
        }
    }
}
