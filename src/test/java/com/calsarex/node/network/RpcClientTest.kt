/*
 * Tests RpcClient against a local JDK HttpServer that records every request body and replies with
 * whatever the test has put in answer. The server binds port 0 so the OS picks a free port, and
 * that URL is published through the RPC_URL_PROPERTY system property. Each RpcClient is made after
 * startServer has run. The first test checks the JSON-RPC envelopes the build methods produce. The
 * second sends requests, parses results and error objects, and then stops the server partway
 * through to reach the network-failure path.
 */
package com.calsarex.node.network

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RpcClientTest {
    private lateinit var server: HttpServer
    /**
     * Request bodies in arrival order; the second test expects exactly one entry after its first
     * send.
     */
    private val received = mutableListOf<String>()
    /**
     * Reply body for the next request, read by the handler when the request arrives, so it is set
     * before each send.
     */
    private var answer = ""

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/rpc") { ex ->
            received += ex.requestBody.readBytes().decodeToString()
            val body = answer.toByteArray()
            // The exact byte count is given as the length, so the client gets a fixed-length
            // response rather than a chunked one.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // Runs after start so the bound port is known; the tests create their clients only after
        // this.
        System.setProperty(NetworkConfig.RPC_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/rpc")
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    @Test
    fun buildsJsonRpcRequestsWithTheirParameters() {
        val client = RpcClient()
        val transfer = Json.parseToJsonElement(client.buildTransfer("0xa", "0xb", 1.5, 4, "0xsig", 2.0, 21000)).jsonObject
        assertEquals("pop_transfer", transfer["method"]!!.jsonPrimitive.content)
        // Every parameter is compared by its string content, so 1.5 and 21000 pass whether the
        // client writes them as JSON numbers or as strings.
        assertEquals(listOf("0xa", "0xb", "1.5", "4", "0xsig", "2.0", "21000"), transfer["params"]!!.jsonArray.map { it.jsonPrimitive.content })
        // Without the last two arguments the transfer carries five parameters, and the two fee
        // fields are left out.
        assertEquals(5, Json.parseToJsonElement(client.buildTransfer("0xa", "0xb", 1.5, 4, "0xsig")).jsonObject["params"]!!.jsonArray.size)
        val history = Json.parseToJsonElement(client.buildGetRecentTransactions("0xa", 5)).jsonObject
        assertEquals(listOf("5", "0xa"), history["params"]!!.jsonArray.map { it.jsonPrimitive.content })
        // This is the same client, and its two transfers took ids 1 and 2, so this third request
        // gets 3.
        assertEquals("ids count up per request", "3", history["id"]!!.jsonPrimitive.content)
        assertEquals(2, Json.parseToJsonElement(client.buildSubmitProof("0x01", "0x02")).jsonObject["params"]!!.jsonArray.size)
    }

    @Test
    fun sendsToTheConfiguredNodeAndParsesResultsAndErrors() = runBlocking {
        val client = RpcClient()
        answer = """{"jsonrpc":"2.0","id":1,"result":"0x1b"}"""
        val response = client.sendRequest(client.buildGetBlockNumber())
        assertEquals("eth_blockNumber", Json.parseToJsonElement(received.single()).jsonObject["method"]!!.jsonPrimitive.content)
        assertEquals("0x1b", client.parseResult(response)!!.jsonPrimitive.content)
        // A response with neither result nor error gives null rather than throwing.
        assertNull(client.parseResult("""{"id":1}"""))

        answer = """{"jsonrpc":"2.0","id":2,"error":{"code":-32000,"message":"insufficient balance"}}"""
        try {
            client.parseResult(client.sendRequest(client.buildGetChainId()))
            fail("an error answer throws")
        } catch (e: RpcError) {
            assertEquals(-32000, e.code)
            assertEquals("insufficient balance", e.message)
        }

        // Once the server is stopped, the send itself fails, and the client reports that as an
        // RpcError with the message Network error.
        server.stop(0)
        try {
            client.parseResult(client.sendRequest(client.buildGetChainId()))
            fail("an unreachable node throws")
        } catch (e: RpcError) {
            assertEquals("Network error", e.message)
        }
    }
}
