/*
 * Wires one centre's HTTP-DNS parts together and acts as both its DNS service and its reporter of
 * how addresses did. The constructor builds one DeviceResource and one DnsServerClient, which the
 * unit, IP, white-list and combine logics share. It clears the database when the stored
 * environment differs, registers its components and builds two interceptors, white list first.
 * refreshDnList fetches the server nodes and the white list, while report and evict prune stored
 * IPs. checkSign, once set by enableSignCheck, is read by every later request.
 */
package com.heytap.httpdns

import android.content.SharedPreferences
import app.dns.intercept.DnsChainInterceptor
import app.httpdns.env.EnvVariant
import app.httpdns.intercept.DnsCombineInterceptor
import app.net.core.service.HttpReporter
import app.net.httpdns.allnet.AllnetDnsConfig
import app.net.httpdns.request.RequestHelper
import app.whitelist.DomainWhiteInterceptor
import com.heytap.common.bean.DnsType
import com.heytap.common.iinterface.TimingProvider
import com.heytap.httpdns.allnetHttpDns.AllnetHttpDnsLogic
import com.heytap.httpdns.dns.DnsCombineLogic
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.dnsList.DnsIPServiceLogic
import com.heytap.httpdns.domainUnit.DomainUnitLogic
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.serverHost.DnsServerClient
import com.heytap.httpdns.serverHost.DnsServerHostGet
import com.heytap.httpdns.serverHost.ManifestManager
import com.heytap.httpdns.serverHost.ServerHostManager
import com.heytap.httpdns.whilteList.DomainWhiteLogic
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.trace.AppTrace
import sdk.net.common.spi.HttpDnsService
import sdk.net.dns.env.DnsOptions
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The HTTP-DNS service of a centre: asks the DNS server for white-listed hosts, keeps the
 * answers, runs the server's commands (through GslbCommandHandler) and hears how addresses did.
 */
class HttpDnsCore(
    private val heyCenter: HeyCenter,
    private val envVariant: EnvVariant,
    private val dnsConfig: DnsOptions,
    private val allnetDnsConfig: AllnetDnsConfig,
    private val dao: HttpDnsDao,
    sp: SharedPreferences,
    statHelper: HttpStatHelper?,
    executor: ExecutorService?,
) : HttpDnsService, HttpReporter {

    private val logger = heyCenter.logger
    /**
     * A stat helper the caller passes wins over the centre's component; either may be null, so
     * every report goes through ?.
     */
    private val statHelper = statHelper ?: heyCenter.getComponent(HttpStatHelper::class.java)
    /**
     * With no executor given, a cached pool of daemon threads named httpdns is made, so background
     * refreshes don't keep the process alive.
     */
    private val deviceResource = DeviceResource(
        heyCenter.context, logger,
        executor ?: Executors.newCachedThreadPool { r -> Thread(r, "httpdns").apply { isDaemon = true } }, sp
    )

    /**
     * Volatile because the combine logic reads it through a lambda on lookup threads while
     * enableSignCheck may set it on another; the shown code only ever sets it to true.
     */
    @Volatile
    private var checkSign = false

    private val client = DnsServerClient(
        envVariant, logger, AppTrace(logger),
        DnsServerHostGet.createDnsServerHost(envVariant, ServerHostManager(dao)), deviceResource
    )
    private val unitLogic = DomainUnitLogic(dnsConfig, deviceResource, dao, this.statHelper)
    private val ipLogic = DnsIPServiceLogic(dnsConfig, deviceResource, dao)
    /**
     * The white logic's callback runs a synchronous, non-forced refresh on whatever thread invokes
     * it.
     */
    private val whiteLogic = DomainWhiteLogic(deviceResource, dao) { refreshDnList(true, false) }
    /**
     * Passed as a lambda so that each lookup reads the current checkSign, not its value at
     * construction.
     */
    private val combineLogic = DnsCombineLogic(dnsConfig, deviceResource, unitLogic, ipLogic, client, dao) { checkSign }
    private val interceptors: List<DnsChainInterceptor>

    init {
        ManifestManager.init(heyCenter.context)
        val envKey = envVariant.toString()
        // The default is the current key, so a first start with nothing stored keeps the database;
        // only a stored key that differs from envVariant.toString() clears every table.
        if (sp.getString(ENV_KEY, envKey) != envKey) dao.clearAll()
        sp.edit().putString(ENV_KEY, envKey).apply()
        // A provider the host app has already registered is kept; the URL-parsing default is added
        // only when none exists.
        if (heyCenter.getComponent(TimingProvider::class.java) == null) {
            heyCenter.registerComponent(TimingProvider::class.java, TimingProvider.Default())
        }
        heyCenter.registerComponent(HttpReporter::class.java, this)
        // Allnet needs both an id and a secret; if either is empty, allnet stays off and the
        // combine interceptor is told so.
        val allnetOn = allnetDnsConfig.appId.isNotEmpty() && allnetDnsConfig.appSecret.isNotEmpty()
        if (allnetOn) {
            AllnetHttpDnsLogic.createInstance(
                heyCenter.context, envVariant.region, allnetDnsConfig.appId, allnetDnsConfig.appSecret,
                deviceResource.executor, deviceResource
            )
        }
        // The list is fixed here and returned unchanged by dnsInterceptors, with the white-list
        // interceptor ahead of the combine one.
        interceptors = listOf(
            DomainWhiteInterceptor(whiteLogic, logger),
            DnsCombineInterceptor(combineLogic, logger, dnsConfig.enableHttpDns, allnetOn, null)
        )
    }

    override fun dnsInterceptors(): List<DnsChainInterceptor> = interceptors

    fun deviceResource(): DeviceResource = deviceResource

    /** Answers must carry a valid signature from now on. */
    fun enableSignCheck() {
        checkSign = true
    }

    /** Refreshes the DN list: the server's nodes and the white list. [sync] false runs it in the background. */
    fun refreshDnList(sync: Boolean, force: Boolean): Boolean {
        // The async form re-enters with sync true on the executor and returns true at once, before
        // the refresh has run or failed.
        if (!sync) {
            deviceResource.executor.execute { refreshDnList(true, force) }
            return true
        }
        val preset = RequestHelper.instance.getPresetHost(envVariant)
        // A failed node fetch (null) is skipped and the white list is still fetched; each node is
        // tagged with the preset host, which queryServerHostList selects by.
        client.resolve(RequestHelper.instance.serverList(checkSign))?.let { nodes ->
            nodes.forEach { it.presetHost = preset }
            dao.saveServerHostList(preset, nodes, deviceResource.deviceInfo().carrier())
        }
        // Only a failed white-list fetch makes the refresh return false.
        val hosts = client.resolve(RequestHelper.instance.whiteList(checkSign)) ?: return false
        // An empty answer replaces the stored white list only when forced, so an unforced empty
        // answer leaves the old list in place.
        if (force || hosts.isNotEmpty()) {
            dao.saveDomainWhiteList(hosts.map { com.heytap.httpdns.whilteList.DomainWhiteEntity(it) })
        }
        // reset runs whether or not the list was written.
        whiteLogic.reset()
        statHelper?.report("dn_list", mapOf("size" to hosts.size.toString()))
        return true
    }

    /** Drops [host]'s unit set. */
    fun clearUnitSet(host: String, sync: Boolean): Boolean {
        unitLogic.cache.memoryStore().remove(unitLogic.buildCacheKey(host))
        return dao.deleteDomainUnit(dnsConfig.aug(), host)
    }

    /** Sets [host]'s unit set until [expiredTime]. */
    fun f(host: String, dnUnitSet: String, expiredTime: Long, type: String, sync: Boolean): Boolean =
        unitLogic.directSave(host, dnUnitSet, expiredTime, type, sync)

    fun isWhiteListed(host: String): Boolean = whiteLogic.isWhiteListed(host)

    /** Drops [host]'s IPs, so the next lookup asks the server. */
    fun clearIpList(host: String, sync: Boolean): Boolean {
        // This is the same normalized carrier that DnsCombineLogic uses, so the cache key matches
        // the one lookups write.
        val carrier = app.crypto.ObjectUtil.normalize(deviceResource.deviceInfo().carrier())
        ipLogic.cache.memoryStore().remove(ipLogic.buildCacheKey(host, carrier))
        // Instead of deleting rows, this saves a TYPE_HTTP address row for the host and carrier
        // with latelyTime 0 and an empty ipList.
        return dao.saveAddressInfo(AddressInfo(host, carrier, DnsType.TYPE_HTTP.value(), 0))
    }

    override fun evict(host: String) {
        clearIpList(host, false)
    }

    /** A failed address leaves [host]'s list; the last one going empties it. */
    override fun report(host: String, port: Int?, ip: String, success: Boolean, message: String) {
        // Every outcome, success or failure, is reported to stats before any pruning.
        statHelper?.report("dns_use", mapOf("host" to host, "ip" to ip, "success" to success.toString(), "msg" to message))
        if (success) return
        val info = ipLogic.getLocalAddressInfo(host) ?: return
        // Example: stored [a, b] and b fails gives left [a], which is saved; c fails gives equal
        // sizes and no change; a fails with only [a] stored gives an empty list and clearIpList.
        val left = info.ipList.filter { it.ip != ip }
        if (left.size == info.ipList.size) return
        if (left.isEmpty()) {
            clearIpList(host, false)
            return
        }
        info.ipList = left.toMutableList()
        dao.saveAddressInfo(info)
    }

    private companion object {
        /**
         * Preferences key holding the environment that the database was filled under.
         */
        const val ENV_KEY = "httpdns_env"
    }
}
