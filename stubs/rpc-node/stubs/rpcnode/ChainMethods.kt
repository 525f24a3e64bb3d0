// Stand-in for the chain's JSON-RPC node: blocks, balances, nodes and referrals, transfers,
// tokenomics, the app version and the transaction history, in the shapes the app's parsing code
// reads (PopNodeDataRefresh.kt, SendTransferCoroutine.kt, WalletHistoryLoader.kt).
package stubs.rpcnode

import com.calsarex.node.wallet.EvmCrypto
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun RpcNodeStub.installChainMethods() {
    val s = state

    method("eth_blockNumber") { JsonPrimitive("0x" + s.blockNumber().toString(16)) }
    method("eth_chainId") { JsonPrimitive("0x" + CHAIN_ID.toString(16)) }
    // Only the address parameter is read, and the block parameter is ignored, so this always gives
    // the current balance, whereas Ethereum JSON-RPC's eth_getBalance answers for the block that
    // is named.
    method("eth_getBalance") { p -> JsonPrimitive(s.weiHex(s.balance(p.str(0)))) }

    method("pop_registerNode") { p ->
        val address = s.key(p.str(0))
        val existing = s.nodes[address]
        val node = existing ?: ChainState.Node(
            address = address,
            sponsorId = p.optStr(1) ?: "",
            referralCode = p.optStr(2)?.takeIf { it.isNotBlank() } ?: s.referralCodeFor(address),
            registeredAt = s.nowSecs(),
        ).also { s.nodes[address] = it }
        buildJsonObject {
            put("registered", existing == null)
            put("address", node.address)
            put("sponsorId", node.sponsorId)
            put("referralCode", node.referralCode)
            put("registeredAt", node.registeredAt)
        }
    }

    method("pop_getNodeInfo") { p ->
        val node = s.nodes[s.key(p.str(0))] ?: throw RpcFault(-32000, "Node not registered")
        val now = s.nowSecs()
        val today = now / 86_400
        val proofs24h = node.proofTimes.count { it > now - 86_400 }
        buildJsonObject {
            put("address", node.address)
            put("referralCode", node.referralCode)
            put("sponsorId", node.sponsorId)
            put("registeredAt", node.registeredAt)
            put("proofsSubmitted", node.proofTimes.size)
            put("proofs24h", proofs24h)
            put("proofs24hTarget", PROOFS_24H_TARGET)
            put("secondsSinceLastProof", node.proofTimes.lastOrNull()?.let { now - it } ?: -1L)
            put("popScore", s.fmt(50.0 + 50.0 * minOf(proofs24h, PROOFS_24H_TARGET) / PROOFS_24H_TARGET, 1))
            put("dailyHeartbeats", node.proofTimes.count { it / 86_400 == today })
            put("lastRewardDay", node.lastRewardDay)
            put("totalEarned", s.fmt(node.earned))
            put("isActive", s.isActive(node))
        }
    }

    method("pop_getReferralInfo") { p ->
        val address = s.key(p.str(0))
        val node = s.nodes[address] ?: throw RpcFault(-32000, "Node not registered")
        val referees = s.refereesOf(node)
        val active = referees.count { s.isActive(it) }
        buildJsonObject {
            put("address", address)
            put("referralCode", node.referralCode)
            put("totalReferrals", referees.size)
            put("activeReferrals", active)
            put("inactiveReferrals", referees.size - active)
            put("totalEarnings", s.fmt(node.referralEarned))
            put("referees", buildJsonArray {
                referees.forEach { r ->
                    add(buildJsonObject {
                        put("address", r.address)
                        put("nodeId", r.referralCode)
                        put("status", if (s.isActive(r)) "Active" else "Inactive")
                        put("isActive", s.isActive(r))
                        put("registeredAt", r.registeredAt)
                        put("yourEarnings", s.fmt(r.earnedForSponsor))
                    })
                }
            })
        }
    }

    method("pop_getNonce") { p -> buildJsonObject { put("nonce", s.nonces[s.key(p.str(0))] ?: 0L) } }

    method("pop_transfer") { p ->
        val from = p.str(0)
        val to = p.str(1)
        val amount = p.dbl(2)
        val nonce = p.lng(3)
        val signature = p.str(4)
        val fee = if (p.size > 6) p.dbl(5) * p.dbl(6) / 1e9 else 0.0
        if (amount <= 0.0) throw RpcFault(-32000, "Invalid amount")
        if (!Regex("0x[0-9a-fA-F]{40}").matches(to)) throw RpcFault(-32000, "Invalid recipient address")
        val expected = s.nonces[s.key(from)] ?: 0L
        if (nonce != expected) throw RpcFault(-32000, "Invalid nonce: expected $expected, got $nonce")
        s.requireSigner(EvmCrypto.buildTransferSignMessage(from, to, s.weiString(amount), nonce, CHAIN_ID), signature, from)
        if (s.balance(from) < amount + fee) throw RpcFault(-32000, "Insufficient balance")
        s.useNonce(from, nonce)
        s.debit(from, amount + fee)
        s.credit(to, amount)
        s.burned += fee
        buildJsonObject {
            put("txHash", s.recordTx(s.key(from), s.key(to), amount, "transfer"))
            put("fee", fee)
        }
    }

    method("pop_getTokenomics") {
        val supply = s.genesisTotal + s.minted - s.burned
        val staked = s.stakedTotal()
        val circulating = supply - staked
        val block = s.blockNumber()
        buildJsonObject {
            put("maxSupplyDhr", ChainState.MAX_SUPPLY_DHR)
            put("totalSupplyDhr", supply)
            put("circulatingSupplyDhr", circulating)
            put("circulatingPercent", s.fmt(circulating / ChainState.MAX_SUPPLY_DHR * 100) + "%")
            put("totalStakedDhr", staked)
            put("totalBurnedDhr", s.fmt(s.burned, 6))
            put("totalMintedDhr", s.minted)
            put("currentHalvingEra", s.halvingEra())
            put("blocksUntilHalving", ChainState.HALVING_INTERVAL_BLOCKS - block % ChainState.HALVING_INTERVAL_BLOCKS)
            put("currentFractionPriceDhr", s.fractionPrice(s.pools.first().id))
            put("blockNumber", block)
        }
    }

    method("pop_getAppVersion") {
        buildJsonObject {
            put("versionCode", s.appVersionCode)
            put("versionName", s.appVersionName)
            put("downloadUrl", "$baseUrl/download/${s.apkName()}")
            put("releaseNotes", "Version ${s.appVersionName} (build ${s.appVersionCode})")
        }
    }

    method("pop_getRecentTransactions") { p ->
        val count = p.getOrNull(0)?.let { p.lng(0).toInt() } ?: 20
        val address = p.optStr(1)?.let { s.key(it) }
        val now = s.nowSecs()
        buildJsonObject {
            put("transactions", buildJsonArray {
                s.txs.asReversed()
                    .filter { address == null || it.from == address || it.to == address }
                    .take(count)
                    .forEach { t ->
                        add(buildJsonObject {
                            put("hash", t.hash)
                            put("from", t.from)
                            put("to", t.to)
                            put("value", s.fmt(t.value))
                            put("type", t.type)
                            put("timestamp", t.timestamp)
                            put("ageSecs", now - t.timestamp)
                        })
                    }
            })
        }
    }
}

internal const val CHAIN_ID = 70770L
internal const val PROOFS_24H_TARGET = 24
