/*
 * Builds Proof-of-Participation proofs. generateProof hashes the caller's evidence with SHA-256,
 * then hashes a fixed concatenation of challenge fields, node id and that evidence hash, and
 * passes this digest to a caller-supplied signing function. The instance's node id goes into every
 * proof alongside the challenge's epoch, task id, nonce and type. generateProof does not check
 * expiry itself, so callers use isChallengeValid beforehand; executeHeartbeat supplies a heartbeat
 * evidence hash built from the current time and node id.
 */
package com.calsarex.node.core

import com.calsarex.node.network.NetworkConfig
import java.security.MessageDigest

/**
 * PopEngine — Proof-of-Participation node logic.
 *
 * Checks challenge expiry, produces heartbeat evidence and builds a signed
 * ParticipationProof from a challenge and its evidence data.
 */
class PopEngine(
    private val nodeId: ByteArray,
    private val chainId: Long = NetworkConfig.chainId
) {

    /**
     * Because the fields are byte arrays, data-class equality compares array references, not
     * contents.
     */
    data class Challenge(
        val epoch: Long,
        val taskId: ByteArray,
        val taskType: TaskType,
        val challengeNonce: ByteArray,
        val issuedAt: Long,
        val expiresAt: Long
    )

    data class ParticipationProof(
        val epoch: Long,
        val nodeId: ByteArray,
        val taskId: ByteArray,
        val challengeNonce: ByteArray,
        val taskType: TaskType,
        val evidenceHash: ByteArray,
        val signature: ByteArray
    )

    enum class TaskType {
        HEARTBEAT,
        RELAY,
        TX_VERIFICATION,
        BLOCK_VERIFICATION,
        STATE_PROOF
    }

    fun generateProof(
        challenge: Challenge,
        evidenceData: ByteArray,
        signFn: (ByteArray) -> ByteArray
    ): ParticipationProof {
        // Hashing the evidence first gives the signed message a fixed 32-byte evidence part,
        // whatever the input length.
        val evidenceHash = sha256(evidenceData)
        val signMessage = buildSigningMessage(challenge, evidenceHash)
        // signFn receives the 32-byte digest of the message, not the raw concatenation, and the
        // proof stores whatever it returns.
        val signature = signFn(signMessage)

        return ParticipationProof(
            epoch = challenge.epoch,
            nodeId = nodeId,
            taskId = challenge.taskId,
            challengeNonce = challenge.challengeNonce,
            taskType = challenge.taskType,
            evidenceHash = evidenceHash,
            signature = signature
        )
    }

    fun isChallengeValid(challenge: Challenge): Boolean {
        // expiresAt is compared in seconds since the epoch, so a challenge is invalid from the
        // exact second it expires.
        val now = System.currentTimeMillis() / 1000
        return now < challenge.expiresAt
    }

    fun executeHeartbeat(): ByteArray {
        val timestamp = System.currentTimeMillis()
        // For a node id of bytes 0x0a, 0xff, the string is heartbeat:<millis>:0aff. The
        // millisecond timestamp makes results differ across calls made at different milliseconds.
        val evidenceData = "heartbeat:$timestamp:${nodeId.toHex()}".toByteArray()
        return sha256(evidenceData)
    }

    private fun buildSigningMessage(challenge: Challenge, evidenceHash: ByteArray): ByteArray {
        // The order is epoch (8 bytes, big-endian), node id, task id, nonce, then evidence hash.
        // There are no length prefixes, so a verifier must rebuild exactly this order.
        val data = challenge.epoch.toByteArray() +
                nodeId +
                challenge.taskId +
                challenge.challengeNonce +
                evidenceHash
        return sha256(data)
    }

    private fun sha256(data: ByteArray): ByteArray {
        return MessageDigest.getInstance("SHA-256").digest(data)
    }

    // Big-endian 8-byte encoding
    private fun Long.toByteArray(): ByteArray {
        // For example, 1 becomes seven zero bytes followed by 0x01. The 0xFF mask keeps only the
        // low byte after each shift.
        return ByteArray(8) { i -> (this shr (56 - i * 8) and 0xFF).toByte() }
    }

    /**
     * %02x keeps leading zeros, so each byte gives exactly two lowercase hex characters, and a
     * negative byte such as -1 formats as ff.
     */
    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
}
