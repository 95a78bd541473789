/*
 * Adapts HeyCenter's HTTP DNS lookup to the DnsResolver interface by turning each resolved entry
 * into one ConfigTrace per address it carries. Both public lookups build an HttpDnsQuery and pass
 * it to the private lookup, so conversion and logging happen in one place.
 */
package com.heytap.httpdns.webkit.extension.api

import app.net.common.Logger2
import app.crypto.IpAddressUtils
import app.net.httpdns.query.HttpDnsQuery
import app.net.httpdns.webview.extension.api.ConfigTrace
import app.net.httpdns.webview.extension.api.DnsResolver
import com.heytap.nearx.taphttp.core.HeyCenter
import java.net.UnknownHostException

internal class DnsImpl(private val heyCenter: HeyCenter) : DnsResolver {

    companion object {
        const val TAG: String = "DnsNearX"
    }

    private val logger: Logger2 by lazy {
        heyCenter.logger
    }

    @Throws(UnknownHostException::class)
    private fun lookup(dnsIndex: HttpDnsQuery): List<ConfigTrace> {
        // If HeyCenter invokes this lambda, it logs the fallback and supplies an empty list.
        val result = heyCenter.lookup(dnsIndex.host, dnsIndex.port) {
            logger.log(TAG, "fall back to local dns")
            emptyList()
        }
        // A null or empty result gives an empty list rather than an exception.
        return if (result == null || result.isEmpty()) {
            logger.log(TAG, "http dns lookup is empty")
            emptyList()
        } else {
            logger.log(TAG, "http dns lookup size: ${result.size}")
            val list = arrayListOf<ConfigTrace>()
            result.forEach { ipInfo ->
                // Only entries whose ip is a literal address keep their TTL
                val ttl = if (IpAddressUtils.isIpAddress(ipInfo.ip)) ipInfo.ttl else 0L
                // An entry with a null address list adds nothing, and any address whose
                // hostAddress is null is skipped. For example, a literal-ip entry with ttl 60 and
                // two addresses gives two traces, each with ttl 60 and that entry's weight and
                // port.
                val inetList = ipInfo.inetAddressList
                if (inetList != null) {
                    inetList.forEach { addr ->
                        addr.hostAddress?.let { ip ->
                            list.add(ConfigTrace(ip, ttl, ipInfo.weight, ipInfo.port))
                        }
                    }
                }
            }
            list
        }
    }

    @Throws(UnknownHostException::class)
    override fun lookupHost(host: String): List<ConfigTrace> {
        return lookup(HttpDnsQuery(host))
    }

    @Throws(UnknownHostException::class)
    override fun lookupHostWithPort(host: String, port: Int): List<ConfigTrace> {
        return lookup(HttpDnsQuery(host, port))
    }
}
