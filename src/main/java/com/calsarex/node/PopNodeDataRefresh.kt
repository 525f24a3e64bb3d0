/*
 * Polls a JSON-RPC node in an endless loop, one cycle every four seconds, and merges the block
 * number, node stats, balance, referrals, tokenomics and an hourly version check into one Compose
 * UI state. Each source is read into locals that start from the current uiState values, so a
 * missing field or a failed sub-request keeps what the screen already shows. The locals are
 * applied in a single copy on the main dispatcher. lastVersionCheckTime belongs to the caller and
 * carries the hourly throttle across calls.
 */
package com.calsarex.node

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.calsarex.node.network.RpcClient
import com.calsarex.node.wallet.WalletManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Suspends forever and never returns normally, so callers launch it in its own coroutine and stop
 * it by cancelling that coroutine.
 */
internal suspend fun refreshPopNodeData(
    rpcClient: RpcClient,
    sponsorId: String,
    nodeReferralCode: String,
    lastVersionCheckTime: MutableLongState,
    context: Context,
    nodeAddress: MutableState<String>,
    uiState: MutableState<PopNodeUiState>,
    walletManager: WalletManager,
) {
    while (true) {
        try {
            // Get current block number for the epoch calculation
            val blockResponse = rpcClient.sendRequest(rpcClient.buildGetBlockNumber())
            // Strips the hex prefix from the block-number result, for example "0x1a" becomes "1a".
            val hexBlock = rpcClient.parseResult(blockResponse)?.jsonPrimitive?.content?.removePrefix("0x")
            // Base-16 parse, so "1a" gives 26; a null result or unparseable text gives block 0
            // instead of failing the cycle.
            val chainBlock = hexBlock?.toLongOrNull(16) ?: 0L
            val currentEpoch = ((chainBlock / PopNodeApplication.BLOCKS_PER_EPOCH).toInt() + 1)

            // Registration is sent again on every cycle, and any error from it is swallowed so the
            // data fetches below still run.
            try {
                rpcClient.sendRequest(
                    rpcClient.buildRegisterNode(nodeAddress.value, sponsorId, nodeReferralCode)
                )
            } catch (_: Throwable) {
            }

            // Fetch node info
            val nodeInfoResponse = rpcClient.sendRequest(rpcClient.buildGetNodeInfo(nodeAddress.value))
            // nodeInfo stays null if the response is not a JSON object or has no object "result";
            // every node field below then falls back to its previous value.
            var nodeInfo: JsonObject? = null
            try {
                val parsed = Json.parseToJsonElement(nodeInfoResponse).jsonObject
                nodeInfo = parsed["result"]?.jsonObject
            } catch (_: Exception) {
            }

            // The balance result is a hex integer scaled by 10^18 and shown with four decimals,
            // rounded half up. For example 0x2386f26fc10000 = 10^16 gives "0.0100", and
            // 0xde0b6b3a7640000 = 10^18 gives "1.0000".
            val balanceFormatted = try {
                val response = rpcClient.sendRequest(
                    rpcClient.buildGetBalance(nodeAddress.value)
                )
                val parsed = Json.parseToJsonElement(response).jsonObject
                val hex = parsed["result"]?.jsonPrimitive?.content
                if (hex != null) {
                    val clean = hex.removePrefix("0x").trim()
                    // A blank or literal "0" skips BigInteger parsing; other zero spellings such
                    // as "00" still reach the division and also give "0.0000".
                    if (clean.isEmpty() || clean == "0") "0.0000"
                    else {
                        val big = java.math.BigInteger(clean, 16)
                        java.math.BigDecimal(big)
                            .divide(java.math.BigDecimal("1000000000000000000"), 4, java.math.RoundingMode.HALF_UP)
                            .toPlainString()
                    }
                } else "0.0000"
            } catch (e: Exception) {
                // Unlike the other fields, a failed balance read shows "0.0000" instead of keeping
                // the previous balance.
                android.util.Log.w("MainActivity", "Failed to parse balance: ${e.message}")
                "0.0000"
            }

            // Extract data from node info
            val proofsSubmitted = nodeInfo?.get("proofsSubmitted")?.jsonPrimitive?.intOrNull ?: uiState.value.proofs
            // Calling .jsonPrimitive on an object or array value throws outside any inner try, so
            // a field of the wrong shape ends the whole cycle in the outer catch and nothing is
            // published.
            val popScore = nodeInfo?.get("popScore")?.jsonPrimitive?.content ?: uiState.value.popScore
            // Proof target fields
            val proofs24hCount = nodeInfo?.get("proofs24h")?.jsonPrimitive?.intOrNull ?: uiState.value.proofs24h
            val proofs24hTarget = nodeInfo?.get("proofs24hTarget")?.jsonPrimitive?.intOrNull ?: uiState.value.proofs24hTarget
            // These counters are read as text and then parsed, so both quoted and bare numbers are
            // accepted; anything else keeps the previous value.
            val secsSinceLastProof = nodeInfo?.get("secondsSinceLastProof")?.jsonPrimitive?.content?.toLongOrNull() ?: uiState.value.secondsSinceLastProof
            // Daily reward fields
            val newDailyHeartbeats = nodeInfo?.get("dailyHeartbeats")?.jsonPrimitive?.intOrNull ?: uiState.value.dailyHeartbeats
            val newLastRewardDay = nodeInfo?.get("lastRewardDay")?.jsonPrimitive?.content?.toLongOrNull() ?: uiState.value.lastRewardDay
            val totalEarned = nodeInfo?.get("totalEarned")?.jsonPrimitive?.content ?: uiState.value.totalEarned

            // Fetch referral data
            var myReferrals = uiState.value.referralCount
            // The referral values start from the current state so that a failed call leaves them
            // unchanged. A successful call, however, resets the active and inactive counts to 0
            // when the server omits them.
            var myActiveRefs = uiState.value.activeReferralCount
            var myInactiveRefs = uiState.value.inactiveReferralCount
            var myReferralEarnings = uiState.value.referralEarnings
            var refereesList = uiState.value.referees
            try {
                val response = rpcClient.sendRequest(rpcClient.buildGetReferralInfo(nodeAddress.value))
                val parsed = Json.parseToJsonElement(response).jsonObject
                val result = parsed["result"]?.jsonObject
                if (result != null) {
                    // "totalReferrals" wins over "refereeCount"; if neither is an integer, the
                    // earlier count is kept.
                    myReferrals = result["totalReferrals"]?.jsonPrimitive?.intOrNull
                        ?: result["refereeCount"]?.jsonPrimitive?.intOrNull
                        ?: myReferrals
                    // Defaulting to 0 here is what allows the recount from the referee list
                    // further down.
                    myActiveRefs = result["activeReferrals"]?.jsonPrimitive?.intOrNull ?: 0
                    myInactiveRefs = result["inactiveReferrals"]?.jsonPrimitive?.intOrNull ?: 0
                    val totalRefEarnings = result["totalEarnings"]?.jsonPrimitive?.content
                        ?: result["totalReferralEarnings"]?.jsonPrimitive?.content
                        ?: "0.0000"
                    // The unit is appended to the raw value, so "12.5" is shown as "12.5 DHR".
                    myReferralEarnings = "$totalRefEarnings DHR"

                    // A missing or non-array "referees" keeps the previous list, but an empty
                    // array replaces it with an empty list.
                    val referees = result["referees"] as? JsonArray
                    if (referees != null) {
                        // Each entry is parsed in its own try, so one malformed referee is dropped
                        // without discarding the rest.
                        refereesList = referees.mapNotNull { elem ->
                            try {
                                val refereeJson = elem.jsonObject
                                val addr = refereeJson["address"]?.jsonPrimitive?.content ?: ""
                                // The code comes from "nodeId", then "referralCode", and is
                                // otherwise derived from the address, which may be an empty string
                                // here.
                                val code = refereeJson["nodeId"]?.jsonPrimitive?.content
                                    ?: refereeJson["referralCode"]?.jsonPrimitive?.content
                                    ?: walletManager.deriveReferralCode(addr)
                                val statusStr = refereeJson["status"]?.jsonPrimitive?.content ?: "Inactive"
                                // An explicit boolean "isActive" takes precedence; otherwise the
                                // status text is compared to "Active" without regard to case.
                                val active = refereeJson["isActive"]?.jsonPrimitive?.booleanOrNull
                                    ?: statusStr.equals("Active", ignoreCase = true)
                                val regAt = refereeJson["registeredAt"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                                val earned = refereeJson["yourEarnings"]?.jsonPrimitive?.content ?: "0.0000"
                                ReferralItem(
                                    address = addr,
                                    nodeId = code,
                                    registeredAt = regAt,
                                    earnings = earned,
                                    status = statusStr,
                                    isActive = active,
                                )
                            } catch (_: Throwable) { null }
                        }
                    }
                    // Calculate active/inactive counts from details if summary fields are missing
                    if (myActiveRefs == 0 && myInactiveRefs == 0 && refereesList.isNotEmpty()) {
                        // This runs only when both summary counts are 0 and the list is non-empty.
                        // For example, three referees with two active give 2 active and 1
                        // inactive, even if the server really meant 0/0.
                        myActiveRefs = refereesList.count { it.isActive }
                        myInactiveRefs = refereesList.count { !it.isActive }
                    }
                }
            } catch (_: Throwable) {}

            // Fetch tokenomics data from RPC getTokenomics
            var circSupply = uiState.value.circulatingSupplyDhr
            // The tokenomics values likewise start from the current state, and each one is
            // overwritten only when its field parses.
            var circPct = uiState.value.circulatingPercent
            var staked = uiState.value.totalStakedDhr
            var burned = uiState.value.totalBurnedDhr
            var era = uiState.value.halvingEra
            var blocksHalving = uiState.value.blocksUntilHalving
            var fractionPrice = uiState.value.globalFractionPriceDhr
            try {
                val response = rpcClient.sendRequest(rpcClient.buildGetTokenomics())
                val parsed = Json.parseToJsonElement(response).jsonObject
                val result = parsed["result"]?.jsonObject
                if (result != null) {
                    val circVal = result["circulatingSupplyDhr"]?.jsonPrimitive?.content?.toDoubleOrNull()
                    if (circVal != null) {
                        // Locale.US fixes the grouping and decimal marks regardless of the device
                        // locale, so 1234567.891 is shown as "1,234,567.89 DHR".
                        circSupply = "%,.2f DHR".format(java.util.Locale.US, circVal)
                    }
                    circPct = result["circulatingPercent"]?.jsonPrimitive?.content ?: circPct

                    val stakedVal = result["totalStakedDhr"]?.jsonPrimitive?.content?.toDoubleOrNull()
                    if (stakedVal != null) {
                        // Staked supply is shown without decimals, so 2500.6 becomes "2,501 DHR".
                        staked = "%,.0f DHR".format(java.util.Locale.US, stakedVal)
                    }

                    val burnedStr = result["totalBurnedDhr"]?.jsonPrimitive?.content
                    // The burned amount is used verbatim with the unit appended; a blank value
                    // keeps the previous text.
                    if (!burnedStr.isNullOrBlank()) {
                        burned = "$burnedStr DHR"
                    }

                    era = result["currentHalvingEra"]?.jsonPrimitive?.intOrNull ?: era
                    val blocksStr = result["blocksUntilHalving"]?.jsonPrimitive?.content
                    // The halving distance is read as text and parsed to a Long, so non-numeric
                    // content leaves the old value.
                    blocksHalving = blocksStr?.toLongOrNull() ?: blocksHalving

                    // Live fraction price
                    val priceVal = result["currentFractionPriceDhr"]?.jsonPrimitive
                        ?.content?.toDoubleOrNull()
                    if (priceVal != null) {
                        fractionPrice = "%,.2f DHR".format(java.util.Locale.US, priceVal)
                    }
                }
            } catch (_: Throwable) {}

            // Auto-update check, runs at most once per hour
            var updateAvail = uiState.value.updateAvailable
            // The update fields carry over between cycles until a version response changes them.
            var updateVer   = uiState.value.latestVersionName
            var updateUrl   = uiState.value.updateDownloadUrl
            var updateNotes = uiState.value.updateReleaseNotes
            val nowMs = System.currentTimeMillis()
            // The check runs when at least 3,600,000 ms (one hour) have passed since the stored
            // time, so a stored value of 0 triggers it on the first cycle.
            if (nowMs - lastVersionCheckTime.longValue >= 3_600_000L) {
                try {
                    val verResponse = rpcClient.sendRequest(rpcClient.buildGetAppVersion())
                    val verResult = Json.parseToJsonElement(verResponse)
                        .jsonObject["result"]?.jsonObject
                    if (verResult != null) {
                        val remoteCode  = verResult["versionCode"]?.jsonPrimitive?.intOrNull ?: 0
                        val remoteName  = verResult["versionName"]?.jsonPrimitive?.content   ?: ""
                        // "downloadUrl" is preferred, then "latestApkUrl", then a fixed fallback
                        // address.
                        val remoteUrl   = verResult["downloadUrl"]?.jsonPrimitive?.content
                            ?: verResult["latestApkUrl"]?.jsonPrimitive?.content
                            ?: "https://updates.example/downloads/node-latest.apk"
                        val remoteNotes = verResult["releaseNotes"]?.jsonPrimitive?.content ?: ""
                        // Only a version code above 75 sets the name, URL and notes. Otherwise
                        // just the flag is cleared, and the previously stored name, URL and notes
                        // stay as they were.
                        if (remoteCode > 75) {
                            updateAvail = true
                            updateVer   = remoteName
                            updateUrl   = remoteUrl
                            updateNotes = remoteNotes
                        } else {
                            updateAvail = false
                        }
                        // The timestamp advances only after a parsed result, so a failed or empty
                        // response is retried on the next four-second cycle, not an hour later.
                        lastVersionCheckTime.longValue = nowMs
                    }
                } catch (_: Throwable) {
                }
            }

            // Battery optimization status
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as? android.os.PowerManager
            // Comparing with == true turns a missing PowerManager into false instead of null.
            val batteryOk = powerManager?.isIgnoringBatteryOptimizations(context.packageName) == true

            // All fields are published in one copy on the main thread, so observers see a single
            // consistent snapshot and loading is cleared together with the data.
            withContext(Dispatchers.Main) {
                uiState.value = uiState.value.copy(
                    popScore = popScore,
                    proofs = proofsSubmitted,
                    // proof target fields
                    proofs24h = proofs24hCount,
                    proofs24hTarget = proofs24hTarget,
                    secondsSinceLastProof = secsSinceLastProof,
                    // daily reward fields
                    dailyHeartbeats = newDailyHeartbeats,
                    lastRewardDay = newLastRewardDay,
                    totalEarned = totalEarned,
                    balance = balanceFormatted,
                    referralCount = myReferrals,
                    activeReferralCount = myActiveRefs,
                    inactiveReferralCount = myInactiveRefs,
                    referralEarnings = myReferralEarnings,
                    referees = refereesList,
                    // tokenomics
                    circulatingSupplyDhr = circSupply,
                    circulatingPercent = circPct,
                    totalStakedDhr = staked,
                    totalBurnedDhr = burned,
                    blocksUntilHalving = blocksHalving,
                    globalFractionPriceDhr = fractionPrice,
                    isLoading = false,
                    // auto-update state
                    updateAvailable  = updateAvail,
                    latestVersionName = updateVer,
                    updateDownloadUrl = updateUrl,
                    updateReleaseNotes = updateNotes,
                    // battery optimization exemption status
                    isIgnoringBatteryOptimizations = batteryOk,
                    // halving era from tokenomics
                    halvingEra = era,
                )
            }
        } catch (e: Exception) {
            // When a cycle fails, only the loading flag is cleared; all other displayed data stays
            // from the last successful cycle.
            withContext(Dispatchers.Main) {
                uiState.value = uiState.value.copy(isLoading = false)
            }
        }
        // The delay sits outside the try, so it applies after failures as well, and cancellation
        // arriving here ends the loop instead of being caught.
        delay(4_000)
    }
}
