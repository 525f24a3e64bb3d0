package com.calsarex.node

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.calsarex.node.network.NetworkConfig
import com.calsarex.node.network.RpcClient
import com.calsarex.node.wallet.WalletManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.rpcnode.RpcNodeStub

@RunWith(RobolectricTestRunner::class)
class PopNodeDataRefreshTest {
    private val node = RpcNodeStub(genesis = mapOf(TestWallet.ADDRESS to 1234.5)).start()

    @After
    fun stopNode() {
        node.stop()
    }

    @Test
    fun liveLoopPutsBalanceAndBlockEraIntoTheState() {
        node.state.blockOffset = 2 * 1200L + 5 // the chain is in its third era of 1200 blocks
        System.setProperty(NetworkConfig.RPC_URL_PROPERTY, node.url)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val uiState = mutableStateOf(PopNodeUiState(isLoading = true))
        val loop = CoroutineScope(Dispatchers.IO).launch {
            refreshPopNodeData(
                RpcClient(NetworkConfig.defaultRpcUrl()), "POP-ROOT-SPON", "POP-1A2B-3C4D", Ref.LongRef(),
                context, mutableStateOf(TestWallet.ADDRESS), uiState, WalletManager()
            )
        }
        val deadline = System.currentTimeMillis() + 10_000
        while (uiState.value.isLoading && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        loop.cancel()
        assertEquals("1234.5000", uiState.value.balance)
        assertEquals(3, uiState.value.halvingEra)
    }
}
