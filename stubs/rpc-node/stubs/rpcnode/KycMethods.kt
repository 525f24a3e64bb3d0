// Stand-in for the chain's JSON-RPC node: the KYC attestation registry that kyc/KycManager's
// registerKycOnChain writes (pop_registerKyc). The node keeps the attestation hash per address;
// a registration that carries a timestamp and signature (the client-signed form used off the
// main chains) must be signed by that address over KycManager's registration message.
package stubs.rpcnode

import java.util.Collections
import java.util.WeakHashMap
import kotlinx.serialization.json.JsonPrimitive

/** The attestation hash registered for each address (lower case) on this stand-in. */
internal val RpcNodeStub.kycAttestations: MutableMap<String, String>
    get() = kycRegistries.getOrPut(this) { HashMap() }

private val kycRegistries = Collections.synchronizedMap(WeakHashMap<RpcNodeStub, MutableMap<String, String>>())

internal fun RpcNodeStub.installKycMethods() {
    val s = state

    // params: address, ISO country code, attestation hash [, timestamp (s), signature]
    method("pop_registerKyc") { p ->
        val address = s.key(p.str(0))
        val countryCode = p.str(1)
        val attestationHash = p.str(2)
        if (!address.matches(Regex("0x[0-9a-f]{40}"))) throw RpcFault(-32000, "Invalid address")
        if (!countryCode.matches(Regex("[A-Z]{2}"))) throw RpcFault(-32000, "Invalid country code")
        if (!attestationHash.matches(Regex("0x[0-9a-fA-F]{64}"))) throw RpcFault(-32000, "Invalid attestation hash")
        if (p.size >= 5) {
            val message = "DHURI KYC Registration: $address country $countryCode attestation $attestationHash timestamp ${p.lng(3)} chainId $CHAIN_ID"
            s.requireSigner(message, p.str(4), address)
        }
        kycAttestations[address] = attestationHash
        JsonPrimitive(true)
    }
}
