/*
 * Wraps a Job-returning send launcher as a plain callback and discards the returned Job.
 */
package com.calsarex.node.wallet

import kotlinx.coroutines.Job

internal class ExecuteSendAction(private val executeSend: () -> Job) : () -> Unit {
    override fun invoke() {
        executeSend()
    }
}
