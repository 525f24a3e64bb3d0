package com.calsarex.node

import androidx.compose.runtime.MutableState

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
    dHeartbeats: Int,
    lRewardDay: Long,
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
    // Reads the state once and copies it. Fields not listed below keep their current values.
    val currentState = uiState.value
    // Takes the address from nodeAddress at call time, not from a parameter.
    val address = nodeAddress.value
    // Always marks the UI initialized. Balance and earnings gain a unit and sign, e.g. balStr
    // "12.5" gives "12.5 DHR" and earnedStr "0.3" gives "+0.3 DHR". The other strings are stored
    // as given.
    uiState.value =
        currentState.copy(
            isInitialized = true,
            address = address,
            nodeReferralId = nodeReferralCode,
            balance = "$balStr DHR",
            todayEarned = "+$earnedStr DHR",
            totalProofs = proofsCount,
            totalHeartbeats = dHeartbeats,
            totalRewardDays = lRewardDay,
            score = scoreStr,
            todayProofs = proofs24hCount,
            todayProofsGoal = proofs24hGoal,
            lastProofAgoMs = lastProofAgo,
            epoch = currentEpoch,
            sponsorId = sponsorId,
            referralCount = refCount,
            referralActiveCount = refActiveCount,
            referralInactiveCount = refInactiveCount,
            referralTodayEarnedStr = refEarnedStr,
            referralList = refList,
            isUpdateAvailable = isUpdAvail,
            latestVersion = latestVer,
            updateDownloadUrl = updUrl,
            updateReleaseNotes = updNotes,
            lowBatteryModeOptimization = isBattIgnored,
            circulatingSupplyStr = circSupplyStr,
            circPercentageStr = circPctStr,
            stakedSupplyStr = stakedSupplyStr,
            burnedSupplyStr = burnedSupplyStr,
            currentHalvingEra = curHalvingEra,
            blocksToHalving = blocksToHalv,
            fractionalPriceStr = fracPriceStr
        )
}
