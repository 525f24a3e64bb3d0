package com.calsarex.node.wallet

import android.util.Log
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import com.calsarex.node.PopNodeUiState
import com.calsarex.node.network.RpcClient
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

suspend fun fetchStakingState(
    state: PopNodeUiState,
    rpcClient: RpcClient,
    isLoading: MutableState<Boolean>,
    totalStakedPop: MutableDoubleState,
    totalFractions: MutableDoubleState,
    pendingRewards: MutableDoubleState,
    earnedRewards: MutableDoubleState,
    userFractions: MutableState<List<UserFractionUi>>,
    maxCapacity: MutableDoubleState,
    totalSold: MutableDoubleState,
    marketUnlocked: MutableState<Boolean>,
    progress: MutableDoubleState,
    validatorPools: MutableState<List<ValidatorPoolUi>>
) {
    // Addresses without the 0x prefix return before any request, leaving every state, including
    // isLoading, untouched.
    if (!state.address.startsWith("0x")) return

    // 1. Fetch User Fractions
    try {
        // Each section catches its own errors, so a failure here still lets the sale and pool
        // fetches run; isLoading is cleared only by the finally of the third section.
        isLoading.value = true
        val req = rpcClient.buildGetUserFractions(state.address)
        val res = rpcClient.sendRequest(req)
        // An unparsable response is treated as having no result
        val result = try {
            Json.parseToJsonElement(res).jsonObject["result"]?.jsonObject
        } catch (e: Throwable) {
            null
        }
        // With no result, the previous totals and list are kept rather than reset to zero.
        if (result != null) {
            totalStakedPop.doubleValue = result["total_staked_pop"]?.jsonPrimitive?.doubleOrNull ?: 0.0
            totalFractions.doubleValue = result["total_fractions"]?.jsonPrimitive?.doubleOrNull ?: 0.0
            pendingRewards.doubleValue = result["total_pending_rewards_pop"]?.jsonPrimitive?.doubleOrNull ?: 0.0
            earnedRewards.doubleValue = result["total_earned_rewards_pop"]?.jsonPrimitive?.doubleOrNull ?: 0.0

            // A missing or non-array "fractions" leaves userFractions unchanged, while an empty
            // array clears it.
            val list = result["fractions"] as? JsonArray
            if (list != null) {
                // Entries that fail to parse are dropped. The rest are ordered newest first, and
                // entries without staked_at (0) land last.
                val userFractionsList = list.mapNotNull { item ->
                    try {
                        val obj = item.jsonObject
                        UserFractionUi(
                            fractionId = obj["fraction_id"]?.jsonPrimitive?.content ?: "",
                            poolId = obj["pool_id"]?.jsonPrimitive?.content ?: "",
                            poolName = obj["validator_name"]?.jsonPrimitive?.content ?: "Validator Pool",
                            amountPop = obj["amount_pop"]?.jsonPrimitive?.doubleOrNull ?: 0.0,
                            fractionCount = obj["fractions"]?.jsonPrimitive?.doubleOrNull ?: 0.0,
                            pendingRewards = obj["pending_rewards_pop"]?.jsonPrimitive?.doubleOrNull ?: 0.0,
                            stakedAt = obj["staked_at"]?.jsonPrimitive?.longOrNull ?: 0L,
                            originalCreator = obj["original_creator"]?.jsonPrimitive?.content ?: "",
                            royaltyBps = obj["royalty_bps"]?.jsonPrimitive?.intOrNull ?: 500,
                            isRented = obj["is_rented"]?.jsonPrimitive?.booleanOrNull ?: false,
                            renter = obj["renter"]?.jsonPrimitive?.contentOrNull,
                            rentExpiresAt = obj["rent_expires_at"]?.jsonPrimitive?.longOrNull ?: 0L,
                            dailyRentCost = obj["daily_rent_pop"]?.jsonPrimitive?.doubleOrNull ?: 0.0
                        )
                    } catch (e: Throwable) {
                        null
                    }
                }.sortedByDescending { it.stakedAt }
                userFractions.value = userFractionsList
            }
        }
    } catch (e: Throwable) {
        Log.w("StakingScreen", "Fraction fetch error: ${e.message}")
    }

    // 2. Fetch Sale Status
    try {
        // Sale status is read for this one pool only.
        val req = rpcClient.buildGetSaleStatus("val-pool-1")
        val res = rpcClient.sendRequest(req)
        val result = try {
            Json.parseToJsonElement(res).jsonObject["result"]?.jsonObject
        } catch (e: Throwable) {
            null
        }
        if (result != null) {
            // Each field tries the first key, then the second, then a fixed default, so either
            // response shape fills it.
            maxCapacity.doubleValue = result["maxCapacityFractions"]?.jsonPrimitive?.doubleOrNull
                ?: result["poolCapacityFractions"]?.jsonPrimitive?.doubleOrNull ?: 940800.0

            totalSold.doubleValue = result["totalFractionsSold"]?.jsonPrimitive?.doubleOrNull
                ?: result["fractionsSold"]?.jsonPrimitive?.doubleOrNull ?: 10000.0

            // The first of the three keys that holds a boolean wins. isSaleCompleted counts only
            // when neither marketplace flag is present.
            marketUnlocked.value = result["secondaryMarketUnlocked"]?.jsonPrimitive?.booleanOrNull
                ?: result["marketplaceUnlocked"]?.jsonPrimitive?.booleanOrNull
                ?: result["isSaleCompleted"]?.jsonPrimitive?.booleanOrNull ?: false

            progress.doubleValue = result["progressPercent"]?.jsonPrimitive?.doubleOrNull ?: 0.058
        }
    } catch (e: Throwable) {
        Log.w("StakingScreen", "Sale status fetch error: ${e.message}")
    }

    // 3. Fetch Validator Pools
    try {
        val req = rpcClient.buildGetValidatorPools()
        val res = rpcClient.sendRequest(req)
        // A result that is not an array makes jsonArray throw. That yields null here, and the
        // existing pools stay.
        val array = try {
            Json.parseToJsonElement(res).jsonObject["result"]?.jsonArray
        } catch (e: Throwable) {
            null
        }
        if (array != null) {
            val fetchedPools = array.mapNotNull { item ->
                try {
                    val obj = item.jsonObject
                    ValidatorPoolUi(
                        poolId = obj["pool_id"]?.jsonPrimitive?.content ?: "",
                        name = obj["name"]?.jsonPrimitive?.content ?: "",
                        apyPercent = obj["apy_percent"]?.jsonPrimitive?.doubleOrNull ?: 73.0,
                        commissionPercent = obj["commission_percent"]?.jsonPrimitive?.doubleOrNull ?: 5.0,
                        totalStakedPop = obj["total_staked_pop"]?.jsonPrimitive?.doubleOrNull ?: 0.0,
                        totalFractions = obj["total_fractions"]?.jsonPrimitive?.doubleOrNull ?: 0.0,
                        delegatorsCount = obj["delegators_count"]?.jsonPrimitive?.intOrNull ?: 0,
                        status = obj["status"]?.jsonPrimitive?.content ?: "Active"
                    )
                } catch (e: Throwable) {
                    null
                }
            }
            // Any array, even an empty one, replaces the whole pool list.
            validatorPools.value = fetchedPools
        }
    } catch (e: Throwable) {
        Log.w("StakingScreen", "Pools fetch error: ${e.message}")
    } finally {
        isLoading.value = false
    }
}
