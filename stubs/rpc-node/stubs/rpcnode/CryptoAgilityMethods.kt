// Stand-in for the chain's JSON-RPC node: crypto agility, in the shapes wallet/WalletHistoryLoader.kt
// reads. The chain's upgradable contracts are its validator pools; an account binds one
// post-quantum public key, when the wallet's signature over the binding message of
// WalletManager.signPostQuantumKeyBinding recovers the account's address.
package stubs.rpcnode

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.web3j.utils.Numeric

internal fun RpcNodeStub.installCryptoAgilityMethods() {
    val s = state
    val bindings = HashMap<String, PqBinding>() // by address, under the stand-in's lock

    method("pop_getCryptoAgilityStatus") { p ->
        val binding = bindings[s.key(p.str(0))]
        buildJsonObject {
            put("contractUpgradability", buildJsonObject {
                put("totalUpgradableContracts", s.pools.size)
            })
            if (binding == null) put("accountBinding", JsonNull) else put("accountBinding", buildJsonObject {
                put("algorithmId", binding.algorithmId)
                put("algorithmName", PQ_ALGORITHMS.getValue(binding.algorithmId))
                put("pqPublicKeyHash", binding.keyHash)
                put("boundAt", binding.boundAt)
            })
        }
    }

    method("pop_registerPqKey") { p ->
        val address = s.key(p.str(0))
        val algorithmId = p.lng(1).toInt()
        val algorithmName = PQ_ALGORITHMS[algorithmId] ?: throw RpcFault(-32000, "Unsupported post-quantum algorithm $algorithmId")
        // The key hash in the message is the SHA-256 of the key bytes, in lowercase hex.
        val keyHash = Numeric.toHexStringNoPrefix(s.sha256(Numeric.hexStringToByteArray(p.str(2))))
        s.requireSigner("DHURI PQ Key Bind: $address algo $algorithmId keyhash $keyHash", p.str(3), address)
        bindings[address] = PqBinding(algorithmId, keyHash, s.nowSecs())
        buildJsonObject {
            put("bound", true)
            put("algorithmName", algorithmName)
            put("pqPublicKeyHash", keyHash)
        }
    }
}

private class PqBinding(val algorithmId: Int, val keyHash: String, val boundAt: Long)

// The NIST algorithms of the ids WalletManager.signPostQuantumKeyBinding sizes its keys for.
private val PQ_ALGORITHMS = mapOf(1 to "ML-DSA-65", 2 to "SLH-DSA-SHA2-128s")
