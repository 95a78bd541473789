/*
 * Keeps a per-host dnUnitSet string in a memory cache backed by the HttpDnsDao database.
 * directSave writes an entity to both the cache and the database. getDnUnitLocal reads through the
 * cache and, on a miss, loads database rows for the host that match the current aug and adg. The
 * cache is one process-wide instance shared by every DomainUnitLogic, built on first use with the
 * executor from deviceResource.
 */
package com.heytap.httpdns.domainUnit

import app.common.Cache as DomainUnitCache
import app.net.common.Logger2
import sdk.net.dns.env.DnsOptions as HttpDnsConfig
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import java.util.concurrent.ExecutorService

class DomainUnitLogic(
    val dnsConfig: HttpDnsConfig,
    val deviceResource: DeviceResource,
    val databaseHelper: HttpDnsDao,
    val statHelper: HttpStatHelper?,
) {

    private val logger: Logger2 by lazy { deviceResource.logger() }
    val cache: DomainUnitCache<DomainUnitEntity> by lazy {
        getOrCreateCache(deviceResource.executor())
    }

    private fun containsHost(domain: String): Boolean {
        val hostKey = buildCacheKey(domain)
        return cache.memoryStore().contains(hostKey)
    }

    private fun removeFromCache(domain: String) {
        val hostKey = buildCacheKey(domain)
        cache.memoryStore().remove(hostKey)
    }

    /**
     * Returns false without writing if host or dnUnitSet is empty; the sync flag is only logged.
     */
    fun directSave(
        host: String,
        dnUnitSet: String,
        expiredTime: Long,
        type: String,
        sync: Boolean,
    ): Boolean {
        if (host.isNotEmpty() && dnUnitSet.isNotEmpty()) {
            logger.info(
                TAG, "directSave. host:$host, dnUnitSet:$dnUnitSet, expiredTime:$expiredTime,type:$type " +
                        ", sync:$sync"
            )
            val dnUnitEntity = DomainUnitEntity(dnUnitSet, expiredTime, host)
            val cacheKey = buildCacheKey(host)
            // Stamping the current aug and adg lets getDnUnitLocal's loader filters match this row
            // when it is read back from the database.
            dnUnitEntity.aug = dnsConfig.aug()
            dnUnitEntity.adg = deviceResource.deviceInfo().adg()
            cache.memoryStore().put(cacheKey, listOf(dnUnitEntity))
            databaseHelper.saveDomainUnit(dnUnitEntity)
            return true
        }
        return false
    }

    fun getDnUnitLocal(host: String): String? {
        val cacheKey = buildCacheKey(host)
        // The loader runs only on a cache miss and keeps rows whose aug and adg equal the current
        // values.
        val dnUnitEntityList = cache.withLoader {
            val aug = dnsConfig.aug()
            val dnUnitEntities = databaseHelper.queryDomainUnit(host)
            val unWantAug = dnUnitEntities.filter {
                it.aug == aug
            }
            unWantAug.filter {
                it.adg == deviceResource.deviceInfo().adg()
            }
        }.forKey(cacheKey).get()
        // Gives null when the loader found no matching row.
        return dnUnitEntityList.firstOrNull()?.dnUnitSet
    }

    // Cache key combines the host with the current aug, or a placeholder when none is set.
    fun buildCacheKey(host: String): String {
        // For host a.com, aug "x" gives "a.com#x" and a blank aug gives "a.com#-1", so changing
        // aug switches to a different cache entry.
        val augCache = dnsConfig.aug()
        val unitsetValue = if (augCache.isBlank()) {
            DISABLE_DN_UNITSET_VALUE
        } else {
            augCache
        }
        return "$host#$unitsetValue"
    }

    companion object {
        @Volatile
        private var sharedCache: DomainUnitCache<DomainUnitEntity>? = null

        fun getOrCreateCache(executor: ExecutorService): DomainUnitCache<DomainUnitEntity> {
            // Double-checked locking: @Volatile makes the stored instance visible to other
            // threads, and the executor passed on later calls is ignored once the cache exists.
            return sharedCache ?: synchronized(DomainUnitLogic::class.java) {
                sharedCache ?: DomainUnitCache.create<DomainUnitEntity>(executor).also { sharedCache = it }
            }
        }

        val ANONYMOUS_AUG = "special-null-set"
        private const val TAG = "DnUnitLogic"
        private const val DISABLE_DN_UNITSET_VALUE = "-1"

    }

}
