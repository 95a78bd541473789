// Stand-in for the cloud-config server of the test environment (outside service): a small HTTP
// server on 127.0.0.1 that answers check-update (POST <host>/v5/sdk/<productId>/checkUpdate, form
// field "body" = Base64 of the gzipped BatchCheckUpdateConfigRequest; reply: the gzipped
// BatchCheckUpdateConfigResponse) from its own config table, and serves each config as a signed
// container (GET /config/<code>/<version>). It signs with an EC P-256 key pair made when it starts;
// start() publishes its address and public key through TestEnv's settings.
package com.heytap.env

import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import com.heytap.nearx.tangramconfig.bean.BatchCheckUpdateConfigRequest
import com.heytap.nearx.tangramconfig.bean.BatchCheckUpdateConfigResponse
import com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigResponse
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okio.Buffer
import okio.ByteString
import okio.GzipSink
import okio.buffer
import okio.sink
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream

class CloudConfigServer {

    /** One config of the table: its type (1 database, 2 file, 3 plugin), version and payload. */
    class Config(val code: String, val type: Int, val version: Int, val payload: ByteArray, val signer: KeyPair?)

    private val configs = ConcurrentHashMap<String, Config>()
    private var productVersion = 0
    private lateinit var server: HttpServer

    /** The signing key of the test environment. */
    val keyPair: KeyPair = newKeyPair()

    /** The batch requests received, newest last. */
    val requests = CopyOnWriteArrayList<BatchCheckUpdateConfigRequest>()

    /** Value of the "parting-product-minutes" header of check-update replies, none when null. */
    @Volatile
    var partingProductMinutes: String? = null

    /** error_code of check-update replies (200: the configs follow). */
    @Volatile
    var errorCode = 200

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): CloudConfigServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        server.createContext("/v5/sdk/") { exchange -> handle(exchange) { checkUpdate(it) } }
        server.createContext("/config/") { exchange -> handle(exchange) { container(it) } }
        server.start()
        System.setProperty(TestEnv.PROP_CLOUD_CONFIG_URL, url)
        System.setProperty(TestEnv.PROP_CLOUD_CONFIG_KEY, hex(keyPair.public.encoded))
        return this
    }

    fun stop() {
        server.stop(0)
        System.clearProperty(TestEnv.PROP_CLOUD_CONFIG_URL)
        System.clearProperty(TestEnv.PROP_CLOUD_CONFIG_KEY)
    }

    /**
     * Puts a config in the table (a new product version); [signer] signs its container, the test
     * environment's key when null.
     */
    @Synchronized
    fun putConfig(code: String, type: Int, version: Int, payload: ByteArray, signer: KeyPair? = null) {
        configs[code] = Config(code, type, version, payload, signer)
        productVersion++
    }

    /** A database config: one table "config" with the columns data1..dataN of [rows]. */
    fun putDatabaseConfig(code: String, version: Int, rows: List<List<String>>, signer: KeyPair? = null) {
        val file = File.createTempFile("config_$code", ".db")
        file.delete()
        val db = SQLiteDatabase.openOrCreateDatabase(file, null)
        try {
            val columns = (1..(rows.maxOfOrNull { it.size } ?: 1)).map { "data$it" }
            db.execSQL("CREATE TABLE config (" + columns.joinToString(", ") { "$it TEXT" } + ")")
            rows.forEach { row ->
                db.execSQL("INSERT INTO config (" + columns.take(row.size).joinToString(", ") + ") VALUES (" +
                    row.joinToString(", ") { "?" } + ")", row.toTypedArray())
            }
        } finally {
            db.close()
        }
        putConfig(code, 1, version, file.readBytes(), signer)
        file.delete()
    }

    /** [answer] gives the status and body of the reply; no body is 404. */
    private fun handle(exchange: HttpExchange, answer: (HttpExchange) -> Pair<Int, ByteArray>?) {
        try {
            val reply = answer(exchange)
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.sendResponseHeaders(reply.first, reply.second.size.toLong())
                exchange.responseBody.write(reply.second)
            }
        } catch (e: Exception) {
            exchange.sendResponseHeaders(500, -1)
        } finally {
            exchange.close()
        }
    }

    private fun checkUpdate(exchange: HttpExchange): Pair<Int, ByteArray>? {
        if (!exchange.requestURI.path.endsWith("/checkUpdate") || exchange.requestMethod != "POST") return null
        val form = String(exchange.requestBody.readBytes()).split("&").associate {
            val (k, v) = it.split("=", limit = 2) + listOf("")
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val bytes = GZIPInputStream(Base64.decode(form["body"], Base64.DEFAULT).inputStream()).readBytes()
        val request = BatchCheckUpdateConfigRequest.ADAPTER.decode(bytes)
        requests.add(request)
        partingProductMinutes?.let { exchange.responseHeaders.add("parting-product-minutes", it) }
        if (errorCode != 200) return 200 to gzip(BatchCheckUpdateConfigResponse(error_code = errorCode).encode())
        val products = request.requests.map { product ->
            val items = product.item.map { asked ->
                val config = configs[asked.config_code]
                if (config == null) {
                    UpdateConfigItem(config_code = asked.config_code, version = -2)
                } else {
                    UpdateConfigItem(config_code = config.code, version = config.version,
                        url = "$url/config/${config.code}/${config.version}", config_version = config.version,
                        type = config.type)
                }
            }
            CheckUpdateConfigResponse(product_version = productVersion, item = items)
        }
        return 200 to gzip(BatchCheckUpdateConfigResponse(error_code = 200, product = products).encode())
    }

    private fun container(exchange: HttpExchange): Pair<Int, ByteArray>? {
        val parts = exchange.requestURI.path.removePrefix("/config/").split("/")
        val config = configs[parts.getOrNull(0)] ?: return null
        if (parts.getOrNull(1) != config.version.toString()) return null
        return 200 to container(config.code)
    }

    /**
     * The signed container of a config of the table, as served and as an app bundles it: short 0,
     * short 0, int header length, short id length, id, int version, byte type, signature, then the
     * gzipped payload.
     */
    fun container(code: String): ByteArray {
        val config = configs.getValue(code)
        val payload = gzip(config.payload)
        val signature = Signature.getInstance("SHA256withECDSA").run {
            initSign((config.signer ?: keyPair).private)
            update(payload)
            sign()
        }
        val id = config.code.toByteArray()
        return Buffer().apply {
            writeShort(0)
            writeShort(0)
            writeInt(2 + id.size + 4 + 1 + signature.size)
            writeShort(id.size)
            write(id)
            writeInt(config.version)
            writeByte(config.type)
            write(signature)
            write(payload)
        }.readByteArray()
    }

    companion object {
        fun newKeyPair(): KeyPair = KeyPairGenerator.getInstance("EC").run {
            initialize(ECGenParameterSpec("secp256r1"))
            generateKeyPair()
        }

        private fun hex(bytes: ByteArray) = ByteString.of(*bytes).hex()

        private fun gzip(bytes: ByteArray): ByteArray {
            val out = ByteArrayOutputStream()
            GzipSink(out.sink()).buffer().use { it.write(bytes) }
            return out.toByteArray()
        }
    }
}
