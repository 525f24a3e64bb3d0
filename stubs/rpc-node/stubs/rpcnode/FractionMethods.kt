// Stand-in for the chain's JSON-RPC node: validator pools and fraction staking, in the shapes
// wallet/StakingScreen.kt (fetchStakingState), wallet/FractionPriceLoader.kt and
// GovernanceFractions.kt read.
package stubs.rpcnode

import com.calsarex.node.wallet.EvmCrypto
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun RpcNodeStub.installFractionMethods() {
    val s = state

    method("pop_getValidatorPools") {
        JsonArray(s.pools.map { pool ->
            val bonded = s.fractions.filter { it.poolId == pool.id }
            buildJsonObject {
                put("pool_id", pool.id)
                put("name", pool.name)
                put("apy_percent", pool.apyPercent)
                put("commission_percent", pool.commissionPercent)
                put("total_staked_pop", bonded.sumOf { it.amount })
                put("total_fractions", bonded.sumOf { it.count })
                put("delegators_count", bonded.map { it.owner }.distinct().size)
                put("status", if (bonded.sumOf { it.count } >= pool.capacityFractions) "Full" else "Active")
            }
        })
    }

    method("pop_getSaleStatus") { p ->
        val pool = s.pool(p.optStr(0) ?: s.pools.first().id)
        val sold = s.poolSold(pool.id)
        val completed = sold >= pool.capacityFractions
        buildJsonObject {
            put("pool_id", pool.id)
            put("maxCapacityFractions", pool.capacityFractions)
            put("totalFractionsSold", sold)
            put("secondaryMarketUnlocked", completed)
            put("isSaleCompleted", completed)
            put("progressPercent", sold / pool.capacityFractions * 100)
        }
    }

    method("pop_getFractionPrice") { p ->
        val pool = s.pool(p.optStr(0) ?: s.pools.first().id)
        val price = s.fractionPrice(pool.id)
        val sold = s.poolSold(pool.id)
        buildJsonObject {
            put("pool_id", pool.id)
            put("currentFractionPrice", price)
            put("globalFractionsBonded", s.fractions.sumOf { it.count })
            put("totalFractionsStaked", sold)
            put("minPurchaseAmount", 0.1 * price)
            put("currentTier", (sold / TIER_FRACTIONS).toInt() + 1)
            put("dailyYieldPerFraction", price * pool.apyPercent / 100 / 365)
        }
    }

    method("pop_getUserFractions") { p ->
        val owner = s.key(p.str(0))
        val mine = s.fractions.filter { it.owner == owner }
        val accrued = mine.sumOf { s.accrued(it) }
        buildJsonObject {
            put("address", owner)
            put("total_staked_pop", mine.sumOf { it.amount })
            put("total_fractions", mine.sumOf { it.count })
            put("total_pending_rewards_pop", accrued)
            put("total_earned_rewards_pop", accrued)
            put("fractions", buildJsonArray {
                mine.forEach { f ->
                    add(buildJsonObject {
                        put("fraction_id", f.id)
                        put("pool_id", f.poolId)
                        put("validator_name", s.pool(f.poolId).name)
                        put("amount_pop", f.amount)
                        put("fractions", f.count)
                        put("pending_rewards_pop", s.accrued(f))
                        put("staked_at", f.stakedAt)
                        put("original_creator", f.owner)
                        put("royalty_bps", ROYALTY_BPS)
                        put("is_rented", false)
                        put("renter", JsonNull)
                        put("rent_expires_at", 0)
                        put("daily_rent_pop", 0.0)
                    })
                }
            })
        }
    }

    method("pop_purchaseFraction") { p ->
        val buyer = p.str(0)
        val pool = s.pool(p.str(1))
        val amount = p.dbl(2)
        if (p.size < 5) throw RpcFault(-32000, "Missing signature")
        val nonce = p.lng(3)
        if (amount <= 0.0) throw RpcFault(-32000, "Invalid amount")
        val expected = s.nonces[s.key(buyer)] ?: 0L
        if (nonce != expected) throw RpcFault(-32000, "Invalid nonce: expected $expected, got $nonce")
        s.requireSigner(EvmCrypto.buildFractionSignMessage(buyer, pool.id, s.weiString(amount), nonce, CHAIN_ID), p.str(4), buyer)
        val price = s.fractionPrice(pool.id)
        val count = amount / price
        if (s.poolSold(pool.id) + count > pool.capacityFractions) throw RpcFault(-32000, "Pool capacity exceeded")
        if (s.balance(buyer) < amount) throw RpcFault(-32000, "Insufficient balance")
        s.useNonce(buyer, nonce)
        s.debit(buyer, amount)
        val fraction = ChainState.Fraction(
            id = "frac-${s.fractions.size + 1}",
            poolId = pool.id,
            owner = s.key(buyer),
            amount = amount,
            count = count,
            stakedAt = s.nowSecs(),
            stakedAtBlock = s.blockNumber(),
        )
        s.fractions.add(fraction)
        buildJsonObject {
            put("txHash", s.recordTx(s.key(buyer), pool.id, amount, "fraction_purchase"))
            put("fraction_id", fraction.id)
            put("fractions", count)
            put("price", price)
        }
    }
}

private const val TIER_FRACTIONS = 100_000.0
private const val ROYALTY_BPS = 500
