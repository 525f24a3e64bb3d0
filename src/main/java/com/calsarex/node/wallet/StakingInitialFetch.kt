/*
 * Does a one-time staking load by passing each state holder straight to fetchStakingState, which
 * fills them from the RPC client. This wrapper adds no logic of its own. pollStakingState passes
 * the same set of holders, so a single load and the repeating refresh write the same state.
 */
package com.calsarex.node.wallet

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import com.calsarex.node.PopNodeUiState
import com.calsarex.node.network.RpcClient

suspend fun initialStakingFetch(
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
    // Each argument is passed by name, one to one, so the MutableState objects the UI reads are
    // the ones that get updated.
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
}
