/*
 * Builds the DNS server's requests and their parsers. Each public method starts from the shared
 * request(), which turns a successful body into JSON and maps it to a typed result, then adds the
 * check that result must pass and, for lookups, the query parameters. Any exception while parsing
 * becomes a null result, so a malformed answer reaches the checks as null. The single shared
 * instance lives in the companion, and the allnet signature is also callable there as a static
 * function.
 */
package app.net.httpdns.request

import app.http.spi.AppInfoProvider
import app.httpdns.env.EnvVariant
import app.httpdns.request.RequestBuilder
import app.httpdns.request.RequestContext
import com.heytap.httpdns.serverHost.ManifestManager
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.httpdns.serverHost.ServerHostInfo
import org.json.JSONObject
import sdk.net.common.info.AppInfo
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The DNS server's address and its requests. Every answer is JSON, signed as RequestContext.sign
 * tells:
 * - GET /v1/dn/list → {"list":[{"scheme","host","port"}]}: the server's nodes;
 * - GET /v1/dns/white → {"hosts":[…]}: the hosts it resolves;
 * - GET /v1/dns/lookup?host&carrier&aug → {"host","unit","ttl","ips":[{"ip","port","weight"}]};
 * - GET /v1/allnet/lookup?host&appId&ts&sign (sign: HMAC-SHA256 by the app secret of
 *   "host\nappId\nts", hex) → the same shape, for the external DNS.
 */
class RequestHelper private constructor() {

    /** One lookup's answer. */
    class Answer(val host: String, val unit: String?, val ttl: Long, val ips: List<Ip>)

    class Ip(val ip: String, val port: Int, val weight: Int)

    /**
     * Empty when the manifest has no preset host for env.
     */
    fun getPresetHost(env: EnvVariant): String = ManifestManager.getPresetHost(env) ?: ""

    /** Sends TAP-GSLB, or the saved TAP-GSLB-KEY where the centre's app info asks for the key on every request. */
    private fun <T> request(path: String, checkSign: Boolean, parse: (JSONObject) -> T): RequestBuilder<T> =
        RequestBuilder<T>(path, checkSign, LinkedHashMap(), LinkedHashMap(), !allUseGslbKey()).parse { ctx: RequestContext? ->
            ctx?.body?.takeIf { ctx.success }?.let { body -> runCatching { parse(JSONObject(body)) }.getOrNull() }
        }

    /**
     * Node list: a missing "list" array, or a missing "host" in any entry, makes the whole result
     * null. Scheme defaults to https and port to 0, and the check accepts only a non-empty list.
     */
    fun serverList(checkSign: Boolean): RequestBuilder<List<ServerHostInfo>> =
        request("/v1/dn/list", checkSign) { json ->
            val list = json.getJSONArray("list")
            (0 until list.length()).map { i ->
                val item = list.getJSONObject(i)
                ServerHostInfo {
                    scheme = item.optString("scheme", "https")
                    host = item.getString("host")
                    port = item.optInt("port", 0)
                }
            }
        }.also { it.check { list -> !list.isNullOrEmpty() } }

    /**
     * Unlike the node list, an empty hosts array passes the check; only a failed parse, which
     * gives null, is rejected.
     */
    fun whiteList(checkSign: Boolean): RequestBuilder<List<String>> =
        request("/v1/dns/white", checkSign) { json ->
            val hosts = json.getJSONArray("hosts")
            (0 until hosts.length()).map { hosts.getString(it) }
        }.also { it.check { list -> list != null } }

    fun lookup(host: String, carrier: String, aug: String, checkSign: Boolean): RequestBuilder<Answer> =
        request("/v1/dns/lookup", checkSign, ::answer).also {
            it.addParam("host", host)
            it.addParam("carrier", carrier)
            it.addParam("aug", aug)
            // The lookup is rejected only when parsing failed, because an answer with no ips still
            // parses into an empty list.
            it.check { answer -> answer != null }
        }

    fun allnetLookup(host: String, appId: String, appSecret: String, checkSign: Boolean): RequestBuilder<Answer> =
        request("/v1/allnet/lookup", checkSign, ::answer).also {
            // The same timestamp string, in milliseconds, goes into both the query and the
            // signature, so the two always match.
            val ts = System.currentTimeMillis().toString()
            it.addParam("host", host)
            it.addParam("appId", appId)
            it.addParam("ts", ts)
            it.addParam("sign", allnetSign(appSecret, host, appId, ts))
            it.check { answer -> answer != null }
        }

    /**
     * A missing or empty "unit" becomes null, a missing ttl becomes 0 and a missing "ips" gives an
     * empty list. A missing "host" or "ip" throws, which request() turns into a null result.
     */
    private fun answer(json: JSONObject): Answer {
        val ips = json.optJSONArray("ips")
        return Answer(
            json.getString("host"),
            json.optString("unit").takeIf { it.isNotEmpty() },
            json.optLong("ttl", 0),
            (0 until (ips?.length() ?: 0)).map { i ->
                val ip = ips!!.getJSONObject(i)
                // Port defaults to 0 and weight to 1 when absent.
                Ip(ip.getString("ip"), ip.optInt("port", 0), ip.optInt("weight", 1))
            }
        )
    }

    /**
     * True only when the centre's provider is an AppInfo with the flag set; any other provider, or
     * null, gives false.
     */
    private fun allUseGslbKey(): Boolean =
        (HeyCenter.getInstance(AppInfoProvider::class.java) as? AppInfo)?.allUseGlsbKey == true

    companion object {
        val instance = RequestHelper()

        @JvmStatic
        fun allnetSign(appSecret: String, host: String, appId: String, ts: String): String {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(appSecret.toByteArray(), "HmacSHA256"))
            // Example: host "a.com", appId "7" and ts "1000" sign the UTF-8 bytes of
            // "a.com\n7\n1000". Each of the 32 MAC bytes becomes two lower-case hex digits, giving
            // 64 characters.
            return mac.doFinal("$host\n$appId\n$ts".toByteArray()).joinToString("") { "%02x".format(it) }
        }
    }
}
