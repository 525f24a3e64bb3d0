/*
 * A click handler that reports completion first and then navigates back, always in that order.
 */
package com.calsarex.node.kyc

@Suppress("FunctionName")
internal class KycCompleteAndBack(
    private val onKycCompleted: () -> Unit,
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onKycCompleted()
        onBack()
    }
}
