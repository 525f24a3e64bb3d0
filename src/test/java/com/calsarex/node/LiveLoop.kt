/*
 * Runs refreshPopNodeData on an IO coroutine against a given RPC URL and returns the first state
 * it fills. The state starts with isLoading true. The calling thread polls until the loop clears
 * that flag or 10 seconds pass, idling the main looper so work posted to it can run. It then
 * cancels the loop, so no further refreshes run once the value has been taken.
 */
package com.calsarex.node

import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.calsarex.node.network.NetworkConfig
import com.calsarex.node.network.RpcClient
import com.calsarex.node.wallet.WalletManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.robolectric.shadows.ShadowLooper

/** Runs the dashboard's live loop for a node until it has filled the state once. */
object LiveLoop {
    fun firstState(rpcUrl: String, address: String, referralCode: String = "POP-1A2B-3C4D"): PopNodeUiState {
        // Set before defaultRpcUrl() is read for the client built below.
        System.setProperty(NetworkConfig.RPC_URL_PROPERTY, rpcUrl)
        val uiState = mutableStateOf(PopNodeUiState(isLoading = true))
        val loop = CoroutineScope(Dispatchers.IO).launch {
            refreshPopNodeData(
                RpcClient(NetworkConfig.defaultRpcUrl()), "POP-ROOT-SPON", referralCode, mutableLongStateOf(0L),
                ApplicationProvider.getApplicationContext(), mutableStateOf(address), uiState, WalletManager()
            )
        }
        val deadline = System.currentTimeMillis() + 10_000
        // If the deadline passes first, the state is returned as it stands, possibly still
        // loading, and the caller's assertions decide the outcome.
        while (uiState.value.isLoading && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        loop.cancel()
        return uiState.value
    }
}
