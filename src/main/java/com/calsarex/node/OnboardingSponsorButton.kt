/*
 * Draws an icon button whose click runs an OnboardingSponsorAction built from the context, wallet
 * manager, sponsor input and error state that this class holds.
 */
package com.calsarex.node

import android.content.Context
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import com.calsarex.node.wallet.WalletManager

internal class OnboardingSponsorButton(
    private val context: Context,
    private val walletManager: WalletManager,
    private val sponsorInput: MutableState<String>,
    private val errorMessage: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // A new action object is built on each recomposition. Its invoke becomes the click
        // handler, and it receives the MutableState holders themselves rather than the values they
        // hold when the button is drawn.
        IconButton(
            onClick = OnboardingSponsorAction(
                context = context,
                walletManager = walletManager,
                sponsorInput = sponsorInput,
                errorMessage = errorMessage
            )::invoke
        ) {
            Icon(
                painter = painterResource(id = com.calsarex.node.ui.R.drawable.ic_onboarding_content),
                contentDescription = null
            )
        }
    }
}
