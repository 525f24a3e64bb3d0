/*
 * Keeps the staking figures current by calling fetchStakingState with the shared state holders,
 * then pausing eight seconds, over and over. The loop has no exit condition, so it stops only when
 * the calling coroutine is cancelled.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import com.calsarex.node.PopNodeUiState
import com.calsarex.node.network.RpcClient
import kotlinx.coroutines.delay

suspend fun pollStakingState(
    state: PopNodeUiState,
    client: RpcClient,
    isLoading: MutableState<Boolean>,
    totalStakedPop: MutableDoubleState,
    totalFractions: MutableDoubleState,
    pendingFractionRewards: MutableDoubleState,
    totalEarnedRewards: MutableDoubleState,
    userFractions: MutableState<List<UserFractionUi>>,
    poolCapacity: MutableDoubleState,
    poolSoldFractions: MutableDoubleState,
    isMarketplaceUnlocked: MutableState<Boolean>,
    saleProgressPercent: MutableDoubleState,
    validatorPools: MutableState<List<ValidatorPoolUi>>
) {
    // The fetch runs before the first pause, so the values update at once when polling starts.
    // Each refresh is spaced 8 s after the previous fetch finishes, not on a fixed clock.
    while (true) {
        fetchStakingState(
            state = state,
            client = client,
            isLoading = isLoading,
            totalStakedPop = totalStakedPop,
            totalFractions = totalFractions,
            pendingFractionRewards = pendingFractionRewards,
            totalEarnedRewards = totalEarnedRewards,
            userFractions = userFractions,
            poolCapacity = poolCapacity,
            poolSoldFractions = poolSoldFractions,
            isMarketplaceUnlocked = isMarketplaceUnlocked,
            saleProgressPercent = saleProgressPercent,
            validatorPools = validatorPools
        )
        // delay is a suspending, cancellable call, so cancelling the scope ends the loop here.
        delay(8000L)
    }
}
