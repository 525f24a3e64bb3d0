/*
 * Checks PopEngine's proof signing and challenge expiry using a 32-byte node id holding 0 through
 * 31. The signer lambda captures the message it is handed, so the test can rebuild the expected
 * digest itself. That digest is SHA-256 over the epoch as 8 bytes, the node id, the task id, the
 * challenge nonce and the SHA-256 of the evidence, in that order.
 */
package com.calsarex.node.core

import java.nio.ByteBuffer
import java.security.MessageDigest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PopEngineTest {
    private val nodeId = ByteArray(32) { it.toByte() }
    private val engine = PopEngine(nodeId)
    private fun sha256(b: ByteArray) = MessageDigest.getInstance("SHA-256").digest(b)
    private fun challenge(expiresAt: Long) = PopEngine.Challenge(
        epoch = 7, taskId = byteArrayOf(1, 2), taskType = PopEngine.TaskType.HEARTBEAT,
        challengeNonce = byteArrayOf(9, 9, 9), issuedAt = 0, expiresAt = expiresAt
    )

    @Test
    fun proofSignsTheDigestOfEpochNodeTaskNonceAndEvidence() {
        val evidence = engine.executeHeartbeat()
        var signed: ByteArray? = null
        val proof = engine.generateProof(challenge(0), evidence) { msg -> signed = msg; byteArrayOf(42) }

        val evidenceHash = sha256(evidence)
        // ByteBuffer is big-endian by default, so epoch 7 becomes seven zero bytes followed by 7.
        val expected = sha256(ByteBuffer.allocate(8).putLong(7).array() + nodeId + byteArrayOf(1, 2) + byteArrayOf(9, 9, 9) + evidenceHash)
        assertArrayEquals(expected, signed)
        assertArrayEquals(evidenceHash, proof.evidenceHash)
        // The proof carries the signer's return value unchanged.
        assertArrayEquals(byteArrayOf(42), proof.signature)
        assertEquals(7L, proof.epoch)
        assertArrayEquals(byteArrayOf(9, 9, 9), proof.challengeNonce)
        assertEquals(32, evidence.size)
    }

    @Test
    fun challengeExpiresAtItsExpiryTimeInSeconds() {
        // Expiry is in seconds. A challenge expiring 60 s ahead is valid, while one expiring now
        // or one second ago is not, so a challenge is invalid from its expiry second on.
        val now = System.currentTimeMillis() / 1000
        assertTrue(engine.isChallengeValid(challenge(now + 60)))
        assertFalse(engine.isChallengeValid(challenge(now)))
        assertFalse(engine.isChallengeValid(challenge(now - 1)))
    }
}
