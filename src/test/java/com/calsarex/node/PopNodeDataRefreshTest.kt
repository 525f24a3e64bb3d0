/*
 * Funds the test wallet at genesis on a stub node and checks the first state the live loop
 * produces. The balance 1234.5 comes back formatted with four decimals. A block offset of two
 * halving intervals plus five blocks gives era 3, so eras count from 1.
 */
package com.calsarex.node

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.rpcnode.ChainState
import stubs.rpcnode.RpcNodeStub

@RunWith(RobolectricTestRunner::class)
class PopNodeDataRefreshTest {
    /**
     * Started in a field initializer, so each test method gets its own node, which stopNode stops
     * afterwards.
     */
    private val node = RpcNodeStub(genesis = mapOf(TestWallet.ADDRESS to 1234.5)).start()

    @After
    fun stopNode() {
        node.stop()
    }

    @Test
    fun liveLoopPutsBalanceAndHalvingEraIntoTheState() {
        node.state.blockOffset = 2 * ChainState.HALVING_INTERVAL_BLOCKS + 5 // the chain is in its third halving era
        val state = LiveLoop.firstState(node.url, TestWallet.ADDRESS)
        assertEquals("1234.5000", state.balance)
        assertEquals(3, state.halvingEra)
    }
}
