// Stand-in for the chain's JSON-RPC node: the chain's state, kept in memory. The method files
// (installXxxMethods) read and change it under the stand-in's lock.
package stubs.rpcnode

import com.calsarex.node.PopNodeApplication
import com.calsarex.node.wallet.EvmCrypto
import java.math.BigDecimal
import java.security.MessageDigest
import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonPrimitive
import org.web3j.crypto.Hash
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric

internal class ChainState(genesis: Map<String, Double>, val appVersionCode: Int, val appVersionName: String) {

    class Node(val address: String, val sponsorId: String, val referralCode: String, val registeredAt: Long) {
        val proofTimes = ArrayList<Long>() // seconds
        var earned = 0.0
        var referralEarned = 0.0
        var earnedForSponsor = 0.0 // the share this node's proofs paid its sponsor
        var lastRewardDay = 0L
    }

    class Challenge(val epoch: Long, val taskId: String, val taskType: String, val nonce: String, val issuedAt: Long, val expiresAt: Long) {
        var answered = false
    }

    class Tx(val hash: String, val from: String, val to: String, val value: Double, val type: String, val timestamp: Long)

    class Pool(val id: String, val name: String, val apyPercent: Double, val commissionPercent: Double, val capacityFractions: Double)

    class Fraction(val id: String, val poolId: String, val owner: String, val amount: Double, val count: Double, val stakedAt: Long, val stakedAtBlock: Long)

    var startedAtMs = System.currentTimeMillis()
    /** Blocks added to the ones that time has produced, so a test can move the chain ahead. */
    var blockOffset = 0L
    /** How long an issued proof challenge stays valid. */
    var challengeTtlSecs = 60L

    val balances = HashMap<String, Double>()
    val nonces = HashMap<String, Long>()
    val nodes = LinkedHashMap<String, Node>()
    val txs = ArrayList<Tx>()
    val challenges = HashMap<String, Challenge>() // by task id (hex)
    val fractions = ArrayList<Fraction>()
    val pools = listOf(
        Pool("val-pool-1", "DHURI Genesis Validator", 73.0, 5.0, 940_800.0),
        Pool("val-pool-2", "DHURI Community Validator", 60.0, 7.0, 500_000.0),
    )
    val genesisTotal: Double = genesis.values.sum()
    var minted = 0.0
    var burned = 0.0

    init {
        genesis.forEach { (address, amount) -> credit(address, amount) }
    }

    fun key(address: String) = address.trim().lowercase()
    fun nowSecs() = System.currentTimeMillis() / 1000
    fun blockNumber() = (System.currentTimeMillis() - startedAtMs) / PopNodeApplication.BLOCK_TIME_MS + blockOffset
    fun halvingEra() = (blockNumber() / HALVING_INTERVAL_BLOCKS).toInt() + 1

    fun balance(address: String) = balances[key(address)] ?: 0.0
    fun credit(address: String, amount: Double) {
        balances[key(address)] = balance(address) + amount
    }

    fun debit(address: String, amount: Double) {
        if (balance(address) < amount) throw RpcFault(-32000, "Insufficient balance")
        balances[key(address)] = balance(address) - amount
    }

    /** Mints a reward and lists it in the history. */
    fun reward(address: String, amount: Double, type: String) {
        credit(address, amount)
        minted += amount
        recordTx(REWARD_SOURCE, address, amount, type)
    }

    fun recordTx(from: String, to: String, value: Double, type: String): String {
        val hash = Hash.sha3String("$from|$to|$value|$type|${txs.size}|${System.nanoTime()}")
        txs.add(Tx(hash, from, to, value, type, nowSecs()))
        return hash
    }

    /** Checks that [nonce] is the sender's next one and uses it up. */
    fun useNonce(address: String, nonce: Long) {
        val expected = nonces[key(address)] ?: 0L
        if (nonce != expected) throw RpcFault(-32000, "Invalid nonce: expected $expected, got $nonce")
        nonces[key(address)] = expected + 1
    }

    /** Fails unless [signatureHex] (EvmCrypto.signMessage's r‖s‖v) over [message] recovers [address]. */
    fun requireSigner(message: String, signatureHex: String, address: String) {
        if (recoverSigner(message, signatureHex) != key(address)) throw RpcFault(-32000, "Invalid signature")
    }

    fun recoverSigner(message: String, signatureHex: String): String? = try {
        val b = Numeric.hexStringToByteArray(signatureHex)
        if (b.size != 65) null else {
            val v = if (b[64] < 27) (b[64] + 27).toByte() else b[64]
            val key = Sign.signedPrefixedMessageToKey(
                message.toByteArray(Charsets.UTF_8),
                Sign.SignatureData(v, b.copyOfRange(0, 32), b.copyOfRange(32, 64)),
            )
            "0x" + Keys.getAddress(key)
        }
    } catch (e: Exception) {
        null
    }

    fun weiHex(amountDhr: Double): String =
        "0x" + BigDecimal.valueOf(amountDhr).multiply(BigDecimal.TEN.pow(18)).toBigInteger().max(java.math.BigInteger.ZERO).toString(16)

    fun weiString(amountDhr: Double) = EvmCrypto.popToWei(amountDhr)

    /** A node's sponsor: the registered node whose referral code (or address) its sponsor id names. */
    fun sponsorOf(node: Node): Node? = nodes.values.firstOrNull { it !== node && names(node.sponsorId, it) }

    fun refereesOf(node: Node): List<Node> = nodes.values.filter { it !== node && names(it.sponsorId, node) }

    private fun names(sponsorId: String, node: Node) =
        key(sponsorId) == node.address || normCode(sponsorId).let { it.isNotEmpty() && it == normCode(node.referralCode) }

    private fun normCode(code: String): String {
        var c = code.trim().uppercase()
        for (prefix in listOf("DHURI-", "DHURI", "POP-", "POP")) if (c.startsWith(prefix)) { c = c.removePrefix(prefix); break }
        return c.filter { it.isLetterOrDigit() }
    }

    /** The stand-in's own referral code for a node that registers without one. */
    fun referralCodeFor(address: String): String {
        val hex = sha256(key(address).toByteArray()).take(4).joinToString("") { "%02X".format(it) }
        return "POP-${hex.take(4)}-${hex.substring(4)}"
    }

    fun isActive(node: Node) = node.proofTimes.any { it > nowSecs() - 86_400 }

    fun stakedTotal() = fractions.sumOf { it.amount }

    fun poolSold(poolId: String) = fractions.filter { it.poolId == poolId }.sumOf { it.count }

    fun pool(poolId: String) = pools.firstOrNull { it.id == poolId } ?: throw RpcFault(-32000, "Unknown pool: $poolId")

    /** A pool's price rises 0.01 DHR per fraction sold above the base price. */
    fun fractionPrice(poolId: String) = BASE_FRACTION_PRICE + 0.01 * poolSold(poolId)

    /** Yield a bonded fraction has accrued over the blocks since it was bonded, at its pool's APY. */
    fun accrued(f: Fraction): Double {
        val secs = (blockNumber() - f.stakedAtBlock).coerceAtLeast(0) * PopNodeApplication.BLOCK_TIME_MS / 1000.0
        return f.amount * pool(f.poolId).apyPercent / 100.0 * secs / (365 * 86_400.0)
    }

    /** The update file behind pop_getAppVersion's downloadUrl: bytes generated from its name. */
    fun downloadBytes(name: String): ByteArray? {
        if (name != apkName()) return null
        val out = java.io.ByteArrayOutputStream()
        var block = sha256(name.toByteArray())
        while (out.size() < 64 * 1024) {
            out.write(block)
            block = sha256(block)
        }
        return out.toByteArray()
    }

    fun apkName() = "app-$appVersionName.apk"

    fun fmt(value: Double, decimals: Int = 4) = "%.${decimals}f".format(Locale.US, value)

    fun sha256(b: ByteArray) = MessageDigest.getInstance("SHA-256").digest(b)

    companion object {
        const val HALVING_INTERVAL_BLOCKS = 10_512_000L
        const val MAX_SUPPLY_DHR = 1_000_000_000.0
        const val BASE_FRACTION_PRICE = 1000.0
        const val REWARD_SOURCE = "0x0000000000000000000000000000000000000000"
    }
}

internal fun JsonArray.str(i: Int) = this[i].jsonPrimitive.content
internal fun JsonArray.dbl(i: Int) = str(i).toDoubleOrNull() ?: throw IllegalArgumentException("param $i is not a number")
internal fun JsonArray.lng(i: Int) = str(i).toDoubleOrNull()?.toLong() ?: throw IllegalArgumentException("param $i is not a number")
internal fun JsonArray.optStr(i: Int) = getOrNull(i)?.jsonPrimitive?.content
