// Stand-in for the chain's JSON-RPC node, which can't be had here. A JSON-RPC 2.0 server over
// HTTP POST on 127.0.0.1 (the JDK's HttpServer) that keeps the chain's state in memory
// (ChainState) and answers the methods the app calls, computed from that state and the requests.
// It also serves the update file behind pop_getAppVersion's downloadUrl. Tests and the start
// create it in-process; `main` runs it from the command line (see README, "RPC node stand-in").
package stubs.rpcnode

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** Thrown by a method handler; answered as the JSON-RPC error {code, message}. */
class RpcFault(val code: Int, message: String) : Exception(message)

class RpcNodeStub(
    private val port: Int = 0,
    genesis: Map<String, Double> = emptyMap(), // address -> DHR
    appVersionCode: Int = 75,
    appVersionName: String = "1.0.75",
) {
    internal val state = ChainState(genesis, appVersionCode, appVersionName)
    private val methods = ConcurrentHashMap<String, (JsonArray) -> JsonElement>()
    private var server: HttpServer? = null

    init {
        installChainMethods()
        installFractionMethods()
        installProofMethods()
        installCryptoAgilityMethods()
        installKycMethods()
    }

    /** "http://127.0.0.1:<port>/rpc", the endpoint the app posts JSON-RPC to. */
    val url: String get() = "$baseUrl/rpc"

    internal val baseUrl: String
        get() = "http://127.0.0.1:${server?.address?.port ?: error("RpcNodeStub not started")}"

    /** Registers a method, or replaces the one of that name. */
    fun method(name: String, handler: (JsonArray) -> JsonElement) {
        methods[name] = handler
    }

    fun start(): RpcNodeStub {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "rpc-node-stub").apply { isDaemon = true } }
        s.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        s.start()
        state.startedAtMs = System.currentTimeMillis()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        if (ex.requestMethod == "GET" && path.startsWith("/download/")) {
            val bytes = state.downloadBytes(path.removePrefix("/download/"))
            if (bytes == null) {
                ex.sendResponseHeaders(404, -1)
            } else {
                ex.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
                ex.sendResponseHeaders(200, bytes.size.toLong())
                ex.responseBody.write(bytes)
            }
            return
        }
        if (ex.requestMethod != "POST") {
            ex.sendResponseHeaders(405, -1)
            return
        }
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val answer = call(body).toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(200, answer.size.toLong())
        ex.responseBody.write(answer)
    }

    private fun call(body: String): JsonObject {
        val request = try {
            Json.parseToJsonElement(body).jsonObject
        } catch (e: Exception) {
            return error(JsonNull, -32700, "Parse error")
        }
        val id = request["id"] ?: JsonNull
        val name = request["method"]?.jsonPrimitive?.content ?: return error(id, -32600, "Invalid Request")
        val params = request["params"] as? JsonArray ?: JsonArray(emptyList())
        val handler = methods[name] ?: return error(id, -32601, "Method not found: $name")
        return try {
            val result = synchronized(state) { handler(params) }
            buildJsonObject {
                put("jsonrpc", "2.0")
                put("id", id)
                put("result", result)
            }
        } catch (f: RpcFault) {
            error(id, f.code, f.message ?: "")
        } catch (e: IndexOutOfBoundsException) {
            error(id, -32602, "Invalid params")
        } catch (e: IllegalArgumentException) {
            error(id, -32602, "Invalid params: ${e.message}")
        } catch (e: Exception) {
            error(id, -32603, "Internal error: ${e.message}")
        }
    }

    private fun error(id: JsonElement, code: Int, message: String) = buildJsonObject {
        put("jsonrpc", "2.0")
        put("id", id)
        put("error", buildJsonObject {
            put("code", code)
            put("message", message)
        })
    }

    companion object {
        /**
         * Runs the stand-in until the process is stopped. Options (arguments win over the system
         * properties in brackets): --port N [rpcnode.port], --fund ADDRESS=DHR, repeatable
         * [rpcnode.fund, comma-separated], --version-code N [rpcnode.versionCode],
         * --version-name NAME [rpcnode.versionName].
         */
        @JvmStatic
        fun main(args: Array<String>) {
            var port = System.getProperty("rpcnode.port")?.toInt() ?: 8545
            val fund = LinkedHashMap<String, Double>()
            System.getProperty("rpcnode.fund")?.split(',')?.filter { it.isNotBlank() }?.forEach { addFund(fund, it) }
            var versionCode = System.getProperty("rpcnode.versionCode")?.toInt() ?: 75
            var versionName = System.getProperty("rpcnode.versionName") ?: "1.0.75"
            val it = args.iterator()
            while (it.hasNext()) {
                when (val opt = it.next()) {
                    "--port" -> port = it.next().toInt()
                    "--fund" -> addFund(fund, it.next())
                    "--version-code" -> versionCode = it.next().toInt()
                    "--version-name" -> versionName = it.next()
                    else -> throw IllegalArgumentException("unknown option $opt")
                }
            }
            val stub = RpcNodeStub(port, fund, versionCode, versionName).start()
            println("RPC node stand-in listening on ${stub.url}")
            CountDownLatch(1).await()
        }

        private fun addFund(fund: MutableMap<String, Double>, spec: String) {
            val (address, amount) = spec.split('=', limit = 2)
            fund[address.trim()] = amount.trim().toDouble()
        }
    }
}
