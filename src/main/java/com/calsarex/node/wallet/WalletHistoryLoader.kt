/*
 * Polls the node over RPC in an endless loop, about every eight seconds, and publishes the
 * wallet's transaction history and crypto-agility status into Compose state. Each round fetches up
 * to 100 recent transactions and parses them one by one. It then merges rewards paid to the
 * address within the same hour and queries the verified contract count and post-quantum binding.
 * Each output is overwritten only when a usable value arrives, so values from earlier rounds
 * survive failed or partial rounds.
 */
package com.calsarex.node.wallet

import android.util.Log
import androidx.compose.runtime.MutableState
import com.calsarex.node.PopNodeUiState
import com.calsarex.node.TransactionItem
import com.calsarex.node.network.RpcClient
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Never returns normally, so the caller's coroutine scope decides how long polling lasts. Every
 * MutableState parameter is an output that this function writes.
 */
internal suspend fun loadWalletHistory(
        rpcClient: RpcClient,
        state: PopNodeUiState,
        isLoadingHistory: MutableState<Boolean>,
        transactions: MutableState<List<TransactionItem>>,
        totalVerifiedContracts: MutableState<Int?>,
        pqBoundHash: MutableState<String>,
        pqAlgorithmName: MutableState<String>
) {
        while (true) {
                try {
                        // The loading flag is raised at the start of every round, not only the
                        // first. It is cleared after the try, so it also drops when a round fails.
                        isLoadingHistory.value = true
                        // recent transactions listing (RPC)
                        val reqTx = rpcClient.buildGetRecentTransactions(state.address, 100)
                        val respTx = rpcClient.sendRequest(reqTx)
                        // A malformed response is treated as having no result
                        val resultObjTx =
                                try {
                                        Json.parseToJsonElement(respTx).jsonObject["result"]?.jsonObject
                                } catch (e: Throwable) {
                                        null
                                }
                        // A missing or non-array transactions field leaves the previous list in
                        // place rather than clearing it.
                        val txArray = resultObjTx?.get("transactions") as? JsonArray
                        if (txArray != null) {
                                val mapped = mutableListOf<TransactionItem>()
                                for (elem in txArray) {
                                        val t = parseTransactionItem(elem)
                                        // Entries that fail to parse are dropped, so the list can
                                        // be shorter than the array.
                                        if (t != null) mapped.add(t)
                                }
                                // Combine hourly reward transactions
                                val combined = combineHourlyRewardTransactions(mapped, state.address)
                                // The whole history is replaced in one write. An empty array
                                // therefore clears the list, while a missing array does not.
                                transactions.value = combined
                        }

                        // Fetch contract crypto agility verified count and PQ binding status
                        val reqCrypto = rpcClient.buildGetCryptoAgilityStatus(state.address)
                        // This request runs even when the transaction reply had no usable result.
                        // Only an exception, such as one thrown by sendRequest, skips it by
                        // jumping to the outer catch.
                        val respCrypto = rpcClient.sendRequest(reqCrypto)
                        val resultObjCrypto =
                                try {
                                        Json.parseToJsonElement(respCrypto).jsonObject["result"]?.jsonObject
                                } catch (e: Throwable) {
                                        null
                                }
                        if (resultObjCrypto != null) {
                                // Extract contract verified count
                                val contractUpgradability =
                                        resultObjCrypto["contractUpgradability"]?.jsonObject
                                val totalUpgradable =
                                        contractUpgradability?.get("totalUpgradableContracts")
                                                ?.jsonPrimitive
                                                ?.intOrNull
                                // Zero, a missing count or a non-integer count keeps the earlier
                                // value. For example, a reply of 0 after an earlier 5 keeps
                                // showing 5, and a null initial state stays null until a positive
                                // count arrives.
                                if (totalUpgradable != null && totalUpgradable > 0) {
                                        totalVerifiedContracts.value = totalUpgradable
                                }

                                // Extract PQ account binding status
                                val accountBinding = resultObjCrypto["accountBinding"]
                                // An explicit JSON null means no binding and is skipped. A value
                                // that is not an object makes jsonObject throw, which ends the
                                // round in the outer catch.
                                if (accountBinding != null && accountBinding !is JsonNull) {
                                        val bindingObj = accountBinding.jsonObject
                                        val pqHash =
                                                bindingObj["pqPublicKeyHash"]?.jsonPrimitive
                                                        ?.content
                                        val algorithmName =
                                                bindingObj["algorithmName"]?.jsonPrimitive
                                                        ?.content
                                        // Blank or absent fields keep the previously stored hash
                                        // and algorithm, so this loop never clears a binding once
                                        // it has been set.
                                        if (!pqHash.isNullOrBlank()) {
                                                pqBoundHash.value = pqHash
                                        }
                                        if (!algorithmName.isNullOrBlank()) {
                                                pqAlgorithmName.value = algorithmName
                                        }
                                }
                        }
                } catch (e: Throwable) {
                        Log.w("WalletScreen", "Tx history error: ${e.message}")
                }
                isLoadingHistory.value = false
                // The delay sits outside the try, so a failed round still waits before retrying.
                // Because the try swallows everything thrown inside it, this delay is where
                // cancelling the coroutine actually ends the loop.
                delay(8000) // poll every ~8s
        }
}

// Entries that are not objects or have non-primitive fields are skipped
private fun parseTransactionItem(element: JsonElement): TransactionItem? {
        // Missing fields fall back to defaults: empty strings, "0.0000" for value, "transfer" for
        // type, and 0 for timestamp and age. Numbers may arrive as JSON numbers or as strings,
        // because both are read through their text content.
        return try {
                val obj = element.jsonObject
                fun stringField(key: String, default: String = "") = obj[key]?.jsonPrimitive?.content ?: default
                // A timestamp that is not a whole number, such as "12.5", becomes 0, which puts a
                // reward in hour bucket 0 when rewards are combined.
                val ts = obj["timestamp"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                val ageSecs = obj["ageSecs"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                TransactionItem(
                        hash = stringField("hash"),
                        from = stringField("from"),
                        to = stringField("to"),
                        value = stringField("value", "0.0000"),
                        type = stringField("type", "transfer"),
                        timestamp = ts,
                        ageSecs = ageSecs
                )
        } catch (e: Throwable) {
                null
        }
}

// Rewards paid to the address within one clock hour become one entry, at the place of the first of
// them, with their values summed; every other entry passes through unchanged.
private fun combineHourlyRewardTransactions(items: List<TransactionItem>, address: String): List<TransactionItem> {
        val combined = mutableListOf<TransactionItem>()
        val indexOfHour = HashMap<Long, Int>()
        for (t in items) {
                // The type match is a case-insensitive substring, so any type containing "reward"
                // counts. Rewards sent to other addresses stay as separate entries.
                if (!t.type.contains("reward", ignoreCase = true) || !t.to.equals(address, ignoreCase = true)) {
                        combined.add(t)
                        continue
                }
                // Timestamps are grouped into whole hours of 3600 seconds. For example, 7200 and
                // 10799 both fall in hour 2, while 10800 starts hour 3.
                val i = indexOfHour[t.timestamp / 3600]
                if (i == null) {
                        // The bucket remembers the entry's index in the output list. That index
                        // stays valid because entries are only appended or replaced in place.
                        indexOfHour[t.timestamp / 3600] = combined.size
                        combined.add(t)
                } else {
                        // Values that cannot be parsed count as 0.0. For example, a first reward
                        // of "1.5" plus "0.25" gives "1.7500", and then adding "abc" leaves it at
                        // "1.7500".
                        val sum = (combined[i].value.toDoubleOrNull() ?: 0.0) + (t.value.toDoubleOrNull() ?: 0.0)
                        combined[i] = combined[i].copy(value = String.format(Locale.US, "%.4f", sum))
                }
        }
        return combined
}
