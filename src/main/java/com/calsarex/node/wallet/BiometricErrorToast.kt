/*
 * Error callback that shows each received message as a short toast on the given context.
 */
package com.calsarex.node.wallet

import android.content.Context
import android.widget.Toast

internal class BiometricErrorToast(private val context: Context) : (String) -> Unit {
    override fun invoke(err: String) {
        Toast.makeText(context, err, Toast.LENGTH_SHORT).show()
    }
}
