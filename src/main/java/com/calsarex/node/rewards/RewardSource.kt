/*
 * Selects which RewardRecord field RewardTracker.recordReward adds an amount to.
 */
package com.calsarex.node.rewards

enum class RewardSource { POP_PARTICIPATION, REFERRAL_BONUS, SPONSORED_TASK }
