package com.heytap.httpdns.whilteList

import com.heytap.common.util.j
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource

/**
 * Which hosts go through HTTP-DNS: the white list stored from the DNS server (fetched through
 * [refresh] when none is stored, at most once a minute), less the hosts a server command forced
 * to local DNS.
 */
class DomainWhiteLogic(
    private val deviceResource: DeviceResource,
    private val dao: HttpDnsDao,
    private val refresh: () -> Boolean,
) {
    @Volatile
    private var hosts: Set<String>? = null

    @Volatile
    private var lastFetch = 0L

    /** Forced to local DNS by the server's command 2 (until command 6). */
    fun isForcedLocalDns(host: String): Boolean = deviceResource.sharedPreferences().getBoolean("gslb_force_local_dns_$host", false)

    /** In the white list. */
    fun isWhiteListed(host: String): Boolean = load().contains(host)

    /** Forgets the list in memory; the next check reads the database again. */
    fun reset() {
        hosts = null
    }

    private fun load(): Set<String> {
        hosts?.let { return it }
        synchronized(this) {
            hosts?.let { return it }
            var stored = dao.queryDomainWhiteList()
            if (stored.isEmpty() && j() - lastFetch > RETRY_MS) {
                lastFetch = j()
                if (refresh()) stored = dao.queryDomainWhiteList()
            }
            val set = stored.map { it.host }.toSet()
            if (set.isNotEmpty()) hosts = set
            return set
        }
    }

    private companion object {
        const val RETRY_MS = 60_000L
    }
}
