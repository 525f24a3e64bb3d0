/*
 * Holds one immutable snapshot of what the node screen shows: wallet and earnings amounts, proof
 * and heartbeat counters, referral tallies with the referee list, update download progress,
 * battery optimization status and supply figures. As a data class it is changed through copy with
 * only the differing fields, and until real values are set the defaults supply placeholder text.
 */
package com.calsarex.node

/**
 * Amounts and percentages are stored as finished display strings with the unit attached, so
 * callers format them before storing. Counters, the epoch and blocksUntilHalving stay numeric.
 * Generated equality compares every field, including referees element by element.
 */
data class PopNodeUiState(
    val address: String = "0x...",
    val nodeReferralCode: String = "DHURI-...",
    val balance: String = "0.00 DHR",
    val todayEarnings: String = "+0.00 DHR",
    val totalEarned: String = "0.00 DHR",
    val isLoading: Boolean = false,
    val proofs: Int = 0,
    val dailyHeartbeats: Int = 0,
    val lastRewardDay: Long = 0,
    val popScore: String = "50.0",
    val proofs24h: Int = 0,
    val proofs24hTarget: Int = 24,
    val secondsSinceLastProof: Long = -1,
    val epoch: Int = 1,
    val isConnected: Boolean = true,
    val activeStatus: String = "Node Active",
    val sponsorId: String = "DHURI-ROOT-SPON",
    val referralCount: Int = 0,
    val activeReferralCount: Int = 0,
    val inactiveReferralCount: Int = 0,
    val referralEarnings: String = "0.00 DHR",
    val referees: List<ReferralItem> = emptyList(),
    val updateAvailable: Boolean = false,
    val latestVersionName: String = "",
    val updateDownloadUrl: String = "",
    val updateReleaseNotes: String = "",
    val isDownloadingUpdate: Boolean = false,
    val updateProgress: Float = 0f,
    val updateStatusMessage: String = "",
    val isIgnoringBatteryOptimizations: Boolean = true,

    // Economics & Supply Coordinates
    val circulatingSupplyDhr: String = "0.00 DHR",
    val circulatingPercent: String = "0.0000%",
    val totalStakedDhr: String = "70,000,000 DHR",
    val totalBurnedDhr: String = "0.000000 DHR",
    val halvingEra: Int = 1,
    val blocksUntilHalving: Long = 10_512_000,
    val globalFractionPriceDhr: String = "100.00 DHR"
)
