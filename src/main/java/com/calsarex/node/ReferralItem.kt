/*
 * Referral row whose defaults describe an inactive entry with zero earnings.
 */
package com.calsarex.node

data class ReferralItem(
    val address: String = "",
    val nodeId: String = "",
    val registeredAt: Long = 0L,
    val earnings: String = "0.0000",
    val status: String = "Inactive",
    val isActive: Boolean = false
)
