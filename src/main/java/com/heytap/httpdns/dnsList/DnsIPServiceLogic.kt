/*
 * Looks up a host's HTTP-type address info for the device's current carrier through a cache that
 * loads from the database. All instances share one cache, created on first use with the device
 * executor.
 */
package com.heytap.httpdns.dnsList

import app.common.Cache
import app.crypto.ObjectUtil
import sdk.net.dns.env.DnsOptions as DnsConfig
import app.common.TextBuilder
import com.heytap.common.bean.DnsType
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource
import java.util.concurrent.ExecutorService

class DnsIPServiceLogic(val dnsConfig: DnsConfig, val deviceResource: DeviceResource, val database: HttpDnsDao) {

    companion object {
        // one cache shared by all instances
        @Volatile
        private var sharedCache: Cache<AddressInfo>? = null

        fun getOrCreateCache(executorService: ExecutorService): Cache<AddressInfo> {
            // The volatile field lets this unlocked check skip locking once set, and the inner
            // check stops two threads from both creating a cache.
            if (sharedCache == null) {
                synchronized(DnsIPServiceLogic::class.java){
                    if(sharedCache == null){
                        sharedCache = Cache.create(executorService)
                    }
                }
            }
            return sharedCache!!
        }
    }

    val cache: Cache<AddressInfo> by lazy {
        return@lazy getOrCreateCache(deviceResource.executor())
    }

    private val deviceInfo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        return@lazy deviceResource.deviceInfo()
    }

    fun buildCacheKey(host: String, carrier: String?): String {
        // A blank or whitespace-only suffix is replaced by "-1".
        return TextBuilder.concat(host, carrier, dnsConfig.cacheKeySuffix().takeIf { it.isNotBlank() } ?: "-1")
    }


    fun getLocalAddressInfo(host: String): AddressInfo? {
        val carrier = deviceInfo.carrier()
        val cacheKey = buildCacheKey(host, carrier)
        // The loader wraps the database row in a one-element list, or returns an empty list when
        // none exists, so firstOrNull yields null.
        return cache.withLoader {
            database.queryAddressInfo(
                host,
                DnsType.TYPE_HTTP,
                ObjectUtil.normalize(carrier)
            )?.let { listOf(it) } ?: emptyList()
        }.forKey(cacheKey).get().firstOrNull()
    }
}
