/*
 * Acts as a registry and a DNS entry point. Components belong to one centre, services belong to
 * the whole process, and each new centre becomes the current one that the static getInstance falls
 * back to. lookup builds a chain from the HTTP-DNS service's interceptors plus a process-wide
 * chain interceptor and runs it for the host. It uses the caller's fallback whenever the chain
 * fails or returns no addresses.
 */
package com.heytap.nearx.taphttp.core

import android.content.Context
import app.dns.intercept.DnsChainInterceptor
import app.dns.intercept.DnsInterceptor
import app.http.spi.HeaderApplier
import app.http.spi.HeaderProvider
import app.http.spi.UnexpectedErrorKt
import app.http.timing.Request2
import app.net.common.Logger2
import okhttp3.httpdns.IpInfo
import sdk.net.common.spi.HttpDnsService
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The HTTP-DNS centre: a service locator (components per centre, services for the process) and
 * the entry of lookups, which run the HTTP-DNS service's links and then the default link.
 */
class HeyCenter(val context: Context, val logger: Logger2) {

    private val components = ConcurrentHashMap<Class<*>, Any>()
    val headerProviders: MutableSet<HeaderProvider> = CopyOnWriteArraySet()
    val headerAppliers: MutableSet<HeaderApplier> = CopyOnWriteArraySet()

    init {
        // Each new centre replaces the previous one as current, so static lookups see only the
        // latest centre's components.
        current = this
    }

    fun <T : Any> registerComponent(clazz: Class<T>, component: T) {
        components[clazz] = component
    }

    /** This centre's component, else the process-wide service. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getComponent(clazz: Class<T>): T? = components[clazz] as T? ?: registeredService(clazz)

    fun addHeaderProvider(provider: HeaderProvider) {
        headerProviders.add(provider)
    }

    fun addHeaderApplier(applier: HeaderApplier) {
        headerAppliers.add(applier)
    }

    /**
     * The addresses of [host]: HTTP-DNS's when it answers, else [fallback]'s (system DNS).
     */
    @JvmOverloads
    fun lookup(host: String, port: Int? = null, fallback: () -> List<IpInfo>): List<IpInfo>? {
        val links = ArrayList<DnsInterceptor>()
        // Links run in order: the HTTP-DNS service's interceptors first, then the process-wide
        // chain interceptor last, if one is registered.
        getComponent(HttpDnsService::class.java)?.let { links.addAll(it.dnsInterceptors()) }
        registeredService(DnsChainInterceptor::class.java)?.let { links.add(it) }
        val url = URL("http", host, port ?: -1, "/")
        val request = Request2(url, url.toString(), false)
        // An unknown-host error is logged as a warning and any other runtime error is reported as
        // unexpected; either way the response becomes null and the fallback runs.
        val response = try {
            DnsInterceptor.RealChain(links, 0, request).proceed(request)
        } catch (e: UnknownHostException) {
            logger.warning(TAG, "lookup $host failed", e)
            null
        } catch (e: RuntimeException) {
            UnexpectedErrorKt.reportUnexpectedError(this, "lookup $host", e)
            null
        }
        val ips = response?.ipList
        return if (ips.isNullOrEmpty()) fallback() else ips
    }

    companion object {
        private const val TAG = "HeyCenter"
        /**
         * Process-wide services shared by all centres; registering the same class again replaces
         * the earlier service.
         */
        private val services = ConcurrentHashMap<Class<*>, Any>()

        @Volatile
        private var current: HeyCenter? = null

        /** Registers a process-wide service. */
        fun <T : Any> registerService(clazz: Class<T>, service: T) {
            services[clazz] = service
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> registeredService(clazz: Class<T>): T? = services[clazz] as T?

        /** A process-wide service, else the latest centre's component. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> getInstance(clazz: Class<T>): T? = registeredService(clazz) ?: current?.components?.get(clazz) as T?

        @JvmStatic
        fun <T> getService(clazz: Class<T>): T? = getInstance(clazz)
    }
}
