// Stand-in for the chain's JSON-RPC node: the Proof-of-Participation epoch challenge and proof
// submission that service/NodeForegroundService uses. A proof must answer a challenge this node
// issued, in time and once, carry the node id of the submitting address and be signed by it;
// each accepted proof counts for the node and pays its reward and its sponsor's share.
package stubs.rpcnode

import com.calsarex.node.PopNodeApplication
import com.calsarex.node.core.PopEngine
import java.security.SecureRandom
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.web3j.utils.Numeric

internal fun RpcNodeStub.installProofMethods() {
    val s = state
    val random = SecureRandom()
    fun randomHex() = Numeric.toHexString(ByteArray(32).also { random.nextBytes(it) })

    method("pop_getEpochInfo") {
        val block = s.blockNumber()
        val now = s.nowSecs()
        val challenge = ChainState.Challenge(
            epoch = block / PopNodeApplication.BLOCKS_PER_EPOCH + 1,
            taskId = randomHex(),
            taskType = "HEARTBEAT",
            nonce = randomHex(),
            issuedAt = now,
            expiresAt = now + s.challengeTtlSecs,
        )
        s.challenges[challenge.taskId] = challenge
        buildJsonObject {
            put("epoch", challenge.epoch)
            put("blockNumber", block)
            put("blocksPerEpoch", PopNodeApplication.BLOCKS_PER_EPOCH)
            put("blocksUntilNextEpoch", PopNodeApplication.BLOCKS_PER_EPOCH - block % PopNodeApplication.BLOCKS_PER_EPOCH)
            put("taskId", challenge.taskId)
            put("taskType", challenge.taskType)
            put("challengeNonce", challenge.nonce)
            put("issuedAt", challenge.issuedAt)
            put("expiresAt", challenge.expiresAt)
        }
    }

    method("pop_submitProof") { p ->
        if (p.size < 3) throw RpcFault(-32000, "Missing node address")
        val address = s.key(p.str(2))
        val node = s.nodes[address] ?: throw RpcFault(-32000, "Node not registered")
        // epoch (8 bytes) | nodeId (32) | taskId (32) | challengeNonce (32) | task type (1) | evidenceHash (32)
        val proof = Numeric.hexStringToByteArray(p.str(0))
        if (proof.size != PROOF_SIZE) throw RpcFault(-32000, "Malformed proof")
        val epoch = java.nio.ByteBuffer.wrap(proof, 0, 8).long
        val nodeId = proof.copyOfRange(8, 40)
        val taskId = proof.copyOfRange(40, 72)
        val nonce = proof.copyOfRange(72, 104)
        val taskType = proof[104].toInt()
        val evidenceHash = proof.copyOfRange(105, 137)

        val challenge = s.challenges[Numeric.toHexString(taskId)] ?: throw RpcFault(-32000, "Unknown challenge")
        if (challenge.answered) throw RpcFault(-32000, "Challenge already answered")
        val now = s.nowSecs()
        if (now >= challenge.expiresAt) throw RpcFault(-32000, "Challenge expired")
        if (epoch != challenge.epoch || Numeric.toHexString(nonce) != challenge.nonce || taskType != PopEngine.TaskType.valueOf(challenge.taskType).ordinal) {
            throw RpcFault(-32000, "Proof does not match its challenge")
        }
        if (!nodeId.contentEquals(s.sha256(Numeric.hexStringToByteArray(address)))) {
            throw RpcFault(-32000, "Node id does not belong to $address")
        }
        val digest = s.sha256(proof.copyOfRange(0, 104) + evidenceHash)
        s.requireSigner(Numeric.toHexStringNoPrefix(digest), p.str(1), address)

        challenge.answered = true
        node.proofTimes.add(now)
        node.lastRewardDay = now / 86_400
        val reward = NODE_REWARD_DHR / (1L shl (s.halvingEra() - 1))
        node.earned += reward
        s.reward(address, reward, "reward")
        s.sponsorOf(node)?.let { sponsor ->
            val share = reward * REFERRAL_SHARE
            sponsor.referralEarned += share
            node.earnedForSponsor += share
            s.reward(sponsor.address, share, "referral_reward")
        }
        buildJsonObject {
            put("accepted", true)
            put("epoch", epoch)
            put("proofsSubmitted", node.proofTimes.size)
            put("reward", reward)
        }
    }
}

private const val PROOF_SIZE = 8 + 32 + 32 + 32 + 1 + 32
private const val NODE_REWARD_DHR = 1.0
private const val REFERRAL_SHARE = 0.10
