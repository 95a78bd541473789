/*
 * Resolves hostnames through per-host AllnetDnsSub objects and reports results to callbacks,
 * behind one process-wide instance reached only through the companion. createInstance builds that
 * instance once; lookupIps, getMaxRetryTimes and dispatchResult forward to it and yield null, zero
 * or nothing before it exists. The companion also holds shared state (region, an enabled flag and
 * a global callback), and the flag and callback setters take effect only when the region is "CN".
 * A lookup runs resolveHost, then lookupSub, then AllnetDnsSub.lookup, and afterwards fills in
 * each returned IpInfo's InetAddress. Results go out on the device executor to the per-call
 * callback and then the global callback.
 */
package com.heytap.httpdns.allnetHttpDns

import android.content.Context
import app.crypto.IpAddressUtils
import app.net.common.util.boxed
import app.net.common.util.orZero
import app.httpdns.DnsResult
import app.net.httpdns.allnet.AllnetCallback
import app.net.httpdns.allnet.AllnetDnsConfig
import app.httpdns.env.EnvVariant
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.ApiEnv
import com.heytap.httpdns.env.DeviceResource
import okhttp3.httpdns.IpInfo
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService

class AllnetHttpDnsLogic(
    val envVariant: EnvVariant,
    val httpDnsDao: HttpDnsDao,
    val deviceResource: DeviceResource,
    val allnetDnsConfig: AllnetDnsConfig
) {
    /**
     * appContext and threadExecutor are resolved on first use, but logger is read inside init, so
     * deviceResource must already supply a logger at construction.
     */
    private val appContext by lazy { deviceResource.getContext().applicationContext }
    private val logger by lazy { deviceResource.getLogger() }
    private val threadExecutor by lazy { deviceResource.executor }

    // One attempt through the external DNS when it is supported and globally enabled.
    private val maxRetryTimes: Int
        get() {
            if (this.extDnsSupported) {
                return if (globalEnabled) 1 else 0
            }
            return 0
        }
    /**
     * Read once in init, so later changes in envVariant are not seen by this instance.
     */
    private val extDnsSupported: Boolean
    private val subMap: ConcurrentHashMap<String, AllnetDnsSub> = ConcurrentHashMap<String, AllnetDnsSub>()

    /**
     * An empty appId or appSecret throws IllegalArgumentException, which escapes createInstance
     * and leaves simpleInstance null.
     */
    init {
        if (allnetDnsConfig.appId.isEmpty()) {
            throw IllegalArgumentException("appId cannot be null")
        }
        if (allnetDnsConfig.appSecret.isEmpty()) {
            throw IllegalArgumentException("appSecret cannot be null")
        }
        logger.info(TAG, "init. appId:${allnetDnsConfig.appId}")
        this.extDnsSupported = envVariant.isExtDnsSupported()
    }

    private fun resolveInetAddress(ipInfo: IpInfo) {
        try {
            val inetAddressArray: CopyOnWriteArrayList<InetAddress>
            if (IpAddressUtils.isIpv4(ipInfo.ip)) {
                val newInetAddress = InetAddress.getByAddress(ipInfo.host, IpAddressUtils.toIpBytes(ipInfo.ip))
                ipInfo.inetAddress = newInetAddress
                inetAddressArray = CopyOnWriteArrayList<InetAddress>(listOf<InetAddress>(newInetAddress))
            } else {
                if (!IpAddressUtils.isIpv6(ipInfo.ip)) {
                    return
                }
                val newInetAddress = InetAddress.getByName(ipInfo.ip)
                ipInfo.inetAddress = newInetAddress
                inetAddressArray = CopyOnWriteArrayList<InetAddress>(listOf<InetAddress>(newInetAddress))
            }
            ipInfo.inetAddressList = inetAddressArray
        } catch (e: UnknownHostException) {
            logger.error(TAG, "create inetAddress fail ${ipInfo.ip}")
        }
    }

    /**
     * Returns null when external DNS is unsupported, the host is empty, the feature is globally
     * disabled or the host is already an IP literal. Otherwise it returns whatever the sub
     * produced, which can also be null.
     */
    private fun resolveHost(host: String, requestUrl: String, isMustCache: Boolean): List<IpInfo>? {
        if (!this.extDnsSupported) {
            return null
        }
        if (host.isEmpty()) {
            logger.warning(TAG, "ignore empty host. url:$requestUrl")
            return null
        }
        if (!globalEnabled) {
            logger.info(TAG, "allnet global disabled. ignore host:$host")
            return null
        }
        if (IpAddressUtils.isIpAddress(host)) {
            logger.warning(TAG, "ignore ip. host($host)")
            return null
        }
        val resolveInetAddresses = lookupSub(host, requestUrl, isMustCache)
        if (resolveInetAddresses != null) {
            resolveInetAddresses.forEach {
                this.resolveInetAddress(it)
            }
            // Logs only non-empty results.
            if (resolveInetAddresses.size.orZero() > 0) {
                logger.debug(TAG, "lookup ext dns $resolveInetAddresses")
            }
        }
        return resolveInetAddresses
    }

    /**
     * Drops the result silently when external DNS is unsupported or the URL is empty.
     */
    private fun dispatchResult(callback: AllnetCallback?, requestUrl: String, ip: String, dnsResult: DnsResult) {
        if (!this.extDnsSupported) {
            return
        }
        if (requestUrl.isEmpty()) {
            return
        }
        notifyCallbacks(callback, requestUrl, ip, dnsResult)
    }

    /**
     * Get-or-create runs under the map lock so two threads never create two subs for one host. The
     * lookup then runs under the sub's own lock, which serializes lookups for one host while other
     * hosts proceed in parallel.
     */
    private fun lookupSub(
        host: String,
        url: String,
        isMustCache: Boolean
    ): List<IpInfo>? {
        if (!globalEnabled) {
            return null
        }
        while (true) {
            val allnetDnsSub: AllnetDnsSub = synchronized(subMap) {
                subMap[host]?.also {
                    logger.info(TAG, "get exist sub($host)")
                } ?: AllnetDnsSub(host, envVariant, deviceResource, httpDnsDao).also {
                    subMap[host] = it
                    logger.info(TAG, "create sub($host)")
                }
            }

            synchronized(allnetDnsSub) {
                // Between the two locks, another thread may have released this sub and removed it
                // from the map. The identity check catches that case, and the loop retries with a
                // fresh sub, so lookup never runs on a released sub.
                if (subMap[host] === allnetDnsSub) {
                    val resolveIpInfos = allnetDnsSub.lookup(url, isMustCache, allnetDnsConfig.appId, allnetDnsConfig.appSecret)
                    // A sub that no longer holds a cache is released and dropped from the map.
                    if (!allnetDnsSub.isCached()) {
                        allnetDnsSub.release()
                        subMap.remove(host)
                        logger.info(TAG, "sub ($host) cache release")
                    } else {
                        logger.info(TAG, "sub($host) still in the cache")
                    }

                    return resolveIpInfos
                }
            }
        }
    }

    private fun notifyCallbacks(callback: AllnetCallback?, requestUrl: String, ip: String, dnsResult: DnsResult) {
        // Both callbacks run in one executor task, the per-call callback first. globalCallback is
        // read when the task runs, not when the result is dispatched.
        threadExecutor.execute {
            callback?.onResolved(appContext, requestUrl, ip, dnsResult.resultCode, dnsResult.resultMessage, dnsResult.ttl.boxed())
            globalCallback?.onResolved(appContext, requestUrl, ip, dnsResult.resultCode, dnsResult.resultMessage, dnsResult.ttl.boxed())
        }
    }

    companion object Companion {
        private val TAG = "AllnetHttpDnsLogic"
        /**
         * region starts as "", so setGlobalCallback and setGlobalEnabled are ignored until
         * setRegion("CN") or createInstance with "CN".
         */
        private var globalCallback: AllnetCallback? = null
        private var globalEnabled: Boolean = true
        private var simpleInstance: AllnetHttpDnsLogic? = null
        private var region = ""

        fun setRegion(value: String) {
            region = value
        }

        /**
         * Returns 0 while no instance exists, and also when ext DNS is unsupported or the feature
         * is disabled.
         */
        fun getMaxRetryTimes() =
            simpleInstance?.maxRetryTimes.orZero()

        fun lookupIps(host: String,requestUrl: String, isMustCache: Boolean) =
            simpleInstance?.resolveHost(host, requestUrl, isMustCache)

        fun dispatchResult(callback: AllnetCallback?, requestUrl: String, ip: String, dnsResultCallback: DnsResult) {
            simpleInstance?.dispatchResult(callback, requestUrl, ip, dnsResultCallback)
        }

        /**
         * The compare in isChinaRegion is case-sensitive. createInstance with region "cn" gives
         * EnvVariant the region "CN", yet this setter and setGlobalEnabled still return without
         * effect.
         */
        fun setGlobalCallback(callback: AllnetCallback) {
            if (!isChinaRegion()) {
                return
            }
            globalCallback = callback
        }

        fun setGlobalEnabled(enabled: Boolean) {
            if (!isChinaRegion()) {
                return
            }
            globalEnabled = enabled
        }

        private fun isChinaRegion(): Boolean {
            return region == "CN"
        }

        /**
         * Whether the host app wants this request on system DNS; false while no global callback
         * is set.
         */
        fun isForceLocalDns(appId: String, host: String, port: Int, tag: String?): Boolean {
            return globalCallback?.isForceLocalDns(appId, host, port, tag) ?: false
        }

        /**
         * Returns false while no global callback is set.
         */
        fun isSupported(context: Context?, host: String?, port: Int?, url: String?): Boolean {
            return globalCallback?.isSupported(context, host, port, url) ?: false
        }

        /**
         * A null context returns null even when an instance already exists. Region, appId and
         * appSecret are applied only on the first successful call. Later calls return the existing
         * instance and ignore their arguments, including a different region.
         */
        fun createInstance(  context: Context?,
                             region: String,
                             appId: String,
                             appSecret: String,
                             threadExecutor: ExecutorService,
                             deviceResource: DeviceResource
        ): AllnetHttpDnsLogic? {
            if (context == null) {
                return null
            }
            // The unsynchronized read skips the lock once the instance exists. The second check
            // inside the lock stops two racing first calls from each building an instance.
            return simpleInstance ?: synchronized(AllnetHttpDnsLogic::class.java) {
                if (simpleInstance == null) {
                    setRegion(region)
                    val envVariant = EnvVariant(ApiEnv.RELEASE, region.uppercase(Locale.ROOT))
                    val httpDnsDao = HttpDnsDao.create(context)
                    context.getSharedPreferences("allnetHttpDnsInstance", Context.MODE_PRIVATE)
                    val allnetDnsConfig = AllnetDnsConfig(
                        isLog = true,
                        region = region,
                        appId = appId,
                        appSecret = appSecret
                    )
                    AllnetHttpDnsLogic(
                        envVariant = envVariant,
                        httpDnsDao = httpDnsDao,
                        deviceResource = deviceResource,
                        allnetDnsConfig = allnetDnsConfig
                    ).also {
                        simpleInstance = it
                    }
                } else {
                    simpleInstance
                }
            }
        }
    }
}
