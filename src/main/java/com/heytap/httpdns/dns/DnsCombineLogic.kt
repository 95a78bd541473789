/*
 * Answers a host lookup with its unit set and its IP list. lookupDnsUnit first uses the locally
 * stored addresses when all of them are unexpired. Otherwise it asks the DNS server for the
 * normalized carrier and aug, signing the request when checkSign says so. A non-empty answer is
 * written to the database, the IP memory cache and, when it carries a unit, the unit store. A null
 * or empty answer yields no IPs but still the local unit.
 */
package com.heytap.httpdns.dns

import app.crypto.IpAddressUtils
import app.crypto.ObjectUtil
import app.net.httpdns.request.RequestHelper
import com.heytap.common.bean.DnsType
import com.heytap.common.util.j
import com.heytap.common.util.randomWeight
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.dnsList.DnsIPServiceLogic
import com.heytap.httpdns.domainUnit.DomainUnitLogic
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.serverHost.DnsServerClient
import okhttp3.httpdns.IpInfo
import sdk.net.dns.env.DnsOptions
import java.net.InetAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A white-listed host's unit set and IPs: from the cache or database while fresh, else from the
 * DNS server, whose answer is then stored.
 */
class DnsCombineLogic(
    private val config: DnsOptions,
    private val deviceResource: DeviceResource,
    private val unitLogic: DomainUnitLogic,
    private val ipLogic: DnsIPServiceLogic,
    private val client: DnsServerClient,
    private val dao: HttpDnsDao,
    private val checkSign: () -> Boolean,
) {
    fun getConfig(): DnsOptions = config

    fun lookupDnsUnit(url: URL): Pair<String?, List<IpInfo>> {
        val host = url.host
        val now = j()
        val local = ipLogic.getLocalAddressInfo(host)
        // One expired IP, or an empty stored list, is enough to go to the server.
        if (local != null && local.ipList.isNotEmpty() && local.ipList.none { it.isExpired(now) }) {
            return Pair(unitLogic.getDnUnitLocal(host), withAddresses(local.ipList))
        }
        val carrier = ObjectUtil.normalize(deviceResource.deviceInfo().carrier())
        val answer = client.resolve(RequestHelper.instance.lookup(host, carrier, config.aug(), checkSign()))
        if (answer == null || answer.ips.isEmpty()) {
            deviceResource.logger().d(TAG, "no http dns answer for $host")
            return Pair(unitLogic.getDnUnitLocal(host), emptyList())
        }
        val type = DnsType.TYPE_HTTP.value()
        // ttl is in seconds: ttl 300 makes expire now + 300000 ms, which both the IPs and the unit
        // set use.
        val expire = now + answer.ttl * 1000
        val info = AddressInfo(host, carrier, type, now)
        info.ipList = answer.ips.map { IpInfo(host, carrier, type, it.ip, it.port, answer.ttl, it.weight, expire) }.toMutableList()
        dao.saveAddressInfo(info)
        ipLogic.cache.memoryStore()[ipLogic.buildCacheKey(host, carrier)] = listOf(info)
        // The unit set is saved with the same expiry, the type as text and sync false.
        answer.unit?.let { unitLogic.directSave(host, it, expire, type.toString(), false) }
        return Pair(answer.unit ?: unitLogic.getDnUnitLocal(host), withAddresses(info.ipList))
    }

    /** The IPs in an order drawn by weight, each with its InetAddress. */
    private fun withAddresses(ips: List<IpInfo>): List<IpInfo> {
        val list = ips.toMutableList().randomWeight()
        list.forEach { ipInfo ->
            if (ipInfo.inetAddressList == null) {
                val address = runCatching {
                    // IPv4 is built from its bytes with the host name attached, so no lookup runs;
                    // IPv6 text goes to getByName, which parses a literal without a lookup.
                    // Anything else, or any exception, leaves the entry without an address.
                    val bytes = if (IpAddressUtils.isIpv4(ipInfo.ip)) IpAddressUtils.toIpBytes(ipInfo.ip) else null
                    when {
                        bytes != null -> InetAddress.getByAddress(ipInfo.host, bytes)
                        IpAddressUtils.isIpv6(ipInfo.ip) -> InetAddress.getByName(ipInfo.ip)
                        else -> null
                    }
                }.getOrNull()
                if (address != null) {
                    ipInfo.inetAddress = address
                    ipInfo.inetAddressList = CopyOnWriteArrayList(listOf(address))
                }
            }
        }
        return list
    }

    private companion object {
        const val TAG = "DnsCombineLogic"
    }
}
