/*
 * Runs NodeForegroundService against RpcNodeStub, a local node fake, after saving the test wallet
 * and registering it on the node in setUp. The first test starts the service, checks that its
 * foreground notification is ongoing, and then polls the node until it counts a submitted proof.
 * The second test sets the challenge lifetime to zero and calls a single proof pass directly,
 * showing that an expired challenge is not sent.
 */
package com.calsarex.node.service

import com.calsarex.node.TestWallet
import com.calsarex.node.network.NetworkConfig
import com.calsarex.node.network.RpcClient
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.rpcnode.RpcFault
import stubs.rpcnode.RpcNodeStub

@RunWith(RobolectricTestRunner::class)
class NodeForegroundServiceTest {
    private val node = RpcNodeStub()
    private lateinit var rpc: RpcClient

    @Before
    fun setUp() {
        node.start()
        System.setProperty(NetworkConfig.RPC_URL_PROPERTY, node.url)
        rpc = RpcClient()
        TestWallet.save(RuntimeEnvironment.getApplication())
        // Registers the wallet address with a sponsor code before the service runs, so the node
        // has an entry whose proofsSubmitted can be read.
        runBlocking { rpc.sendRequest(rpc.buildRegisterNode(TestWallet.ADDRESS, "POP-ROOT-SPON")) }
    }

    @After
    fun tearDown() {
        node.stop()
    }

    private fun proofsSubmitted() = runBlocking {
        rpc.parseResult(rpc.sendRequest(rpc.buildGetNodeInfo(TestWallet.ADDRESS)))!!
            .jsonObject.getValue("proofsSubmitted").jsonPrimitive.int
    }

    @Test
    fun startedServiceRunsInTheForegroundAndItsProofsCountForTheNode() {
        val controller = Robolectric.buildService(NodeForegroundService::class.java).create().startCommand(0, 1)
        val notification = shadowOf(controller.get()).lastForegroundNotification
        assertTrue("ongoing", notification.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)

        val deadline = System.currentTimeMillis() + 10_000
        // Proof work runs in the background, so this polls every 200 ms for up to 10 s instead of
        // asserting right away.
        while (proofsSubmitted() == 0 && System.currentTimeMillis() < deadline) Thread.sleep(200)
        controller.destroy()
        assertTrue(proofsSubmitted() >= 1)
    }

    @Test
    fun expiredChallengeIsNotSubmitted() {
        var submissions = 0
        // Counts every submit call; the thrown fault would matter only if a submission got
        // through.
        node.method("pop_submitProof") { submissions++; throw RpcFault(-32000, "unexpected") }
        node.state.challengeTtlSecs = 0
        val service = Robolectric.buildService(NodeForegroundService::class.java).create().get()

        // The pass returns false and never reaches the submit handler.
        assertFalse(runBlocking { service.runProofPass(rpc) })
        assertEquals(0, submissions)
    }
}
