package com.heytap.httpdns.serverHost

import com.heytap.httpdns.HttpDnsDao

/** The DNS server nodes stored for a preset host. */
class ServerHostManager(private val dao: HttpDnsDao) {
    fun getServerHostList(presetHost: String?): List<ServerHostInfo> =
        if (presetHost.isNullOrEmpty()) emptyList() else dao.queryServerHostList(presetHost)
}
