/*
 * Stand-in for the HTTP-DNS servers (the main DNS server and the external "allnet" one), which
 * can't be had here: a small HTTP server on 127.0.0.1 that answers the client's requests
 * (app.net.httpdns.request.RequestHelper tells their paths and JSON) from its own host table,
 * signing each answer the way the client checks it. Tests and the start command point the client
 * at it through the manifest's meta-data (ManifestManager).
 */
package app.net.httpdns.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class StandInDnsServer(private val allnetAppId: String = "", private val allnetSecret: String = "") {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val hosts = ConcurrentHashMap<String, List<String>>()
    private val units = ConcurrentHashMap<String, String>()
    private val hits = ConcurrentHashMap<String, AtomicInteger>()

    /** The nodes /v1/dn/list names ("scheme://host:port"); none by default. */
    @Volatile
    var nodes: List<String> = emptyList()

    @Volatile
    var ttlSeconds: Long = 600

    /** Answer with a wrong signature. */
    @Volatile
    var forgeSign = false

    /** Commands sent in a TAP-GSLB header on every answer ("type,version[,args];…"). */
    @Volatile
    var gslbCommands: String? = null

    /** Answer every request with 503. */
    @Volatile
    var down = false

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start(): StandInDnsServer = apply { server.start() }

    fun stop() = server.stop(0)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    val port: Int get() = server.address.port

    fun addHost(host: String, vararg ips: String, unit: String? = null) {
        hosts[host] = ips.toList()
        unit?.let { units[host] = it }
    }

    fun hits(path: String): Int = hits[path]?.get() ?: 0

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        hits.getOrPut(path) { AtomicInteger() }.incrementAndGet()
        gslbCommands?.let { exchange.responseHeaders.add("TAP-GSLB", it) }
        if (down) return reply(exchange, 503, "")
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = when (path) {
            "/v1/dn/list" -> JSONObject().put("list", JSONArray(nodes.map { node ->
                val scheme = node.substringBefore("://")
                val rest = node.substringAfter("://")
                JSONObject().put("scheme", scheme).put("host", rest.substringBefore(':'))
                    .put("port", rest.substringAfter(':', "0").toInt())
            }))
            "/v1/dns/white" -> JSONObject().put("hosts", JSONArray(hosts.keys.toList()))
            "/v1/dns/lookup" -> answer(query["host"].orEmpty())
            "/v1/allnet/lookup" -> {
                val host = query["host"].orEmpty()
                val expected = hmac("$host\n${query["appId"]}\n${query["ts"]}")
                if (query["appId"] != allnetAppId || query["sign"] != expected) return reply(exchange, 401, "")
                answer(host)
            }
            else -> return reply(exchange, 404, "")
        }.toString()
        val pathAndQuery = path + (exchange.requestURI.rawQuery?.let { "?$it" } ?: "")
        val sign = if (forgeSign) sha256("forged") else sha256("$pathAndQuery\n$body")
        exchange.responseHeaders.add("TAP-SIGN", sign)
        reply(exchange, 200, body)
    }

    private fun answer(host: String): JSONObject = JSONObject().put("host", host).put("ttl", ttlSeconds)
        .put("unit", units[host] ?: "")
        .put("ips", JSONArray(hosts[host].orEmpty().map { JSONObject().put("ip", it).put("port", 0).put("weight", 1) }))

    private fun reply(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun sha256(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun hmac(text: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(allnetSecret.toByteArray(), "HmacSHA256"))
        return mac.doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
