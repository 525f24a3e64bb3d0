/*
 * Tracks one node's referral state in memory: its own code, built from the node ID, the one
 * referrer code it may accept, and the nodes it referred. Call generateReferralCode before
 * setReferrer, or the self-referral check compares against null.
 */
package com.calsarex.node.rewards

class ReferralManager {
    private var myReferralCode: String? = null
    private var myReferrer: String? = null
    private val nodes = mutableListOf<ReferredNode>()
    private var isActive = false

    fun generateReferralCode(nodeId: ByteArray): String {
        // Uses only the first four ID bytes, e.g. 0A FF 01 02 … gives POP-0AFF0102.
        val code = "POP-" + nodeId.take(4).joinToString("") { "%02X".format(it) }
        myReferralCode = code
        return code
    }

    fun setReferrer(referrerCode: String): Boolean {
        if (myReferrer != null) return false  // can only be referred once
        if (referrerCode == myReferralCode) return false  // can't refer self
        myReferrer = referrerCode
        return true
    }

    fun addReferredNode(nodeIdHex: String, joinedEpoch: Long) {
        nodes.add(ReferredNode(nodeIdHex = nodeIdHex, joinedEpoch = joinedEpoch))
    }

    fun getReferredCount(): Int = nodes.size

    fun getReferredNodes(): List<ReferredNode> = nodes.toList()

    fun isActive(): Boolean = isActive

    fun activate() {
        isActive = true
    }

    fun getMyReferralCode(): String? = myReferralCode

    fun getMyReferrer(): String? = myReferrer
}
