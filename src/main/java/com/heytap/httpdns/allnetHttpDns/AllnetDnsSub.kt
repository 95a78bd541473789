/*
 * Resolves one host through the external DNS server, trying three sources in turn: the in-memory
 * list, then unexpired TYPE_HTTP_ALLNET database rows for the current carrier, then a network
 * request. A non-empty fresh answer replaces the memory list and is saved too when isMustCache is
 * set. release empties memory only.
 */
package com.heytap.httpdns.allnetHttpDns

import app.crypto.ObjectUtil
import app.httpdns.env.EnvVariant
import app.net.httpdns.request.RequestHelper
import com.heytap.common.bean.DnsType
import com.heytap.common.util.j
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.serverHost.DnsServerClient
import com.heytap.httpdns.serverHost.DnsServerHostGet
import okhttp3.httpdns.IpInfo

/**
 * The external DNS's answer for one host, kept while its TTL lasts (and in the database when the
 * caller must cache it).
 */
class AllnetDnsSub(
    private val host: String,
    env: EnvVariant,
    private val deviceResource: DeviceResource,
    private val dao: HttpDnsDao,
) {
    private val client = DnsServerClient(env, deviceResource.logger(), null, DnsServerHostGet.createExtDnsServerHost(env), deviceResource)

    @Volatile
    private var cached: List<IpInfo> = emptyList()

    private fun carrier() = ObjectUtil.normalize(deviceResource.deviceInfo().carrier())

    fun lookup(url: String, isMustCache: Boolean, appId: String, appSecret: String): List<IpInfo>? {
        val now = j()
        // Only the unexpired part is returned; expired entries stay in cached until replaced or
        // released.
        cached.filterNot { it.isExpired(now) }.takeIf { it.isNotEmpty() }?.let { return it }
        val stored = dao.queryIpInfoList(host, DnsType.TYPE_HTTP_ALLNET, carrier()).filterNot { it.isExpired(now) }
        if (stored.isNotEmpty()) {
            cached = stored
            return stored
        }
        val answer = client.resolve(RequestHelper.instance.allnetLookup(host, appId, appSecret, true)) ?: return null
        val type = DnsType.TYPE_HTTP_ALLNET.value()
        // Expiry is now plus ttl seconds in ms: ttl 60 at now 1000 gives 61000.
        val ips = answer.ips.map { IpInfo(host, carrier(), type, it.ip, it.port, answer.ttl, it.weight, now + answer.ttl * 1000) }
        // An empty answer leaves the previous cached list in place but is still returned as an
        // empty list.
        if (ips.isNotEmpty()) {
            cached = ips
            if (isMustCache) dao.saveIpInfoList(ips)
        }
        deviceResource.logger().d("AllnetDnsSub", "allnet answer for $url: $ips")
        return ips
    }

    fun isCached(): Boolean {
        val now = j()
        return cached.any { !it.isExpired(now) }
    }

    fun release() {
        cached = emptyList()
    }
}
