/*
 * Copies freshly fetched node, wallet, referral, update and supply figures into the shared
 * PopNodeUiState. It replaces the state in a single assignment, so observers see one combined
 * change rather than many partial ones.
 */
package com.calsarex.node

import androidx.compose.runtime.MutableState

/**
 * Every value must already be formatted by the caller. Only balStr and earnedStr get extra text
 * here: "12.5" becomes "12.5 DHR" and "0.3" becomes "+0.3 DHR". Fields of PopNodeUiState not named
 * in the copy keep their previous values.
 */
internal suspend fun refreshPopNodeUi(
    balStr: String,
    earnedStr: String,
    refCount: Int,
    refActiveCount: Int,
    refInactiveCount: Int,
    refEarnedStr: String,
    refList: List<ReferralItem>,
    isUpdAvail: Boolean,
    latestVer: String,
    updUrl: String,
    updNotes: String,
    circSupplyStr: String,
    circPctStr: String,
    stakedSupplyStr: String,
    burnedSupplyStr: String,
    curHalvingEra: Int,
    blocksToHalv: Long,
    fracPriceStr: String,
    nodeReferralCode: String,
    proofsCount: Int,
    dailyHeartbeats: Int,
    lastRewardDay: Long,
    scoreStr: String,
    proofs24hCount: Int,
    proofs24hGoal: Int,
    lastProofAgo: Long,
    currentEpoch: Int,
    sponsorId: String,
    isBattIgnored: Boolean,
    uiState: MutableState<PopNodeUiState>,
    nodeAddress: MutableState<String>
) {
    // The address is taken from nodeAddress instead of a parameter, so it must be set before this
    // runs.
    val currentState = uiState.value
    val address = nodeAddress.value
    // isLoading is cleared here and set back to true by resetPopNodeUi.
    uiState.value =
        currentState.copy(
            isLoading = false,
            address = address,
            nodeReferralCode = nodeReferralCode,
            balance = "$balStr DHR",
            todayEarnings = "+$earnedStr DHR",
            proofs = proofsCount,
            dailyHeartbeats = dailyHeartbeats,
            lastRewardDay = lastRewardDay,
            popScore = scoreStr,
            proofs24h = proofs24hCount,
            proofs24hTarget = proofs24hGoal,
            secondsSinceLastProof = lastProofAgo,
            epoch = currentEpoch,
            sponsorId = sponsorId,
            referralCount = refCount,
            activeReferralCount = refActiveCount,
            inactiveReferralCount = refInactiveCount,
            referralEarnings = refEarnedStr,
            referees = refList,
            updateAvailable = isUpdAvail,
            latestVersionName = latestVer,
            updateDownloadUrl = updUrl,
            updateReleaseNotes = updNotes,
            isIgnoringBatteryOptimizations = isBattIgnored,
            circulatingSupplyDhr = circSupplyStr,
            circulatingPercent = circPctStr,
            totalStakedDhr = stakedSupplyStr,
            totalBurnedDhr = burnedSupplyStr,
            halvingEra = curHalvingEra,
            blocksUntilHalving = blocksToHalv,
            globalFractionPriceDhr = fracPriceStr
        )
}
