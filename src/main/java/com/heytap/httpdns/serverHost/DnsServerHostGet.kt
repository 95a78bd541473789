/*
 * Supplies the addresses of the DNS control server for one environment. Optional callbacks are
 * gathered by Builder into HostCallbacks and passed to the private constructor, and the public
 * methods read through them to give a host list, a fallback host, a retry IP list and base URLs.
 * The two companion factories wire those callbacks either to a ServerHostManager or to the
 * manifest server list and per-environment config. A callback that was never set yields an empty
 * list or string, not null.
 */
package com.heytap.httpdns.serverHost

import app.crypto.IpAddressUtils
import app.net.http.crypto.nullToEmpty
import app.net.http.crypto.toIntOrZero
import com.heytap.common.iinterface.TimingProvider as ScreenUtil
import app.net.http.timing.TimingResult
import app.httpdns.env.EnvVariant
import app.net.httpdns.request.RequestHelper
import com.heytap.nearx.taphttp.core.HeyCenter

/**
 * 获取 DNS 控制端地址
 *
 */
class DnsServerHostGet private constructor(val env: EnvVariant, private val hostsGet: HostCallbacks) {

    /**
     * Lazy, so the preset host is looked up once, on the first getHostList call.
     */
    private val presetHost: String by lazy {
        RequestHelper.instance.getPresetHost(env)
    }

    /**
     *  处理 host，同时返回 ip
     */
    fun resolveHost(hostInfo: ServerHostInfo?): Pair<String, String>? {
        // A null hostInfo, a null host or an empty host all map to length 0 and give null, so the
        // !! below cannot fail.
        if (hostInfo?.host?.length.toIntOrZero() == 0) return null

        // IP hosts get a URL with an explicit port and a resolved host as the second value; domain
        // names get only scheme and host, with an empty second value.
        return if (IpAddressUtils.isIpAddress(hostInfo!!.host)) {
            val timing: TimingResult? = HeyCenter.getService(ScreenUtil::class.java)
                ?.timingFor(hostInfo.presetHost)

            if (timing != null) {
                val port = timing.port
                // Only a positive port from the timing result overrides the stored one; hostInfo
                // is mutated in place.
                if (port > 0) {
                    hostInfo.port = port
                }
            }
            if (hostInfo.port == 0) {
                hostInfo.port = if ("https" == hostInfo.scheme) 443 else 80
            }


            Pair(hostInfo.scheme + "://" + hostInfo.host + ":" + hostInfo.port, timing?.host.nullToEmpty())
        } else {
            Pair(hostInfo.scheme + "://" + hostInfo.host, "")
        }
    }

    /**
     * 获取 HOST 列表
     */
    fun getHostList(): List<ServerHostInfo> {
        return hostsGet.hostListGet?.invoke(presetHost) ?: arrayListOf()
    }

    /**
     * 一种可能的兜底的 host地址
     */
    val lastHostInner: String
        get() {
            // Test environments read lastHostTest, others lastHost.
            val lastHost: String? = if (env.isTest()) {
                hostsGet.lastHostTest?.invoke()
            } else {
                hostsGet.lastHost?.invoke()
            }

            return lastHost.nullToEmpty()
        }

    /**
     * 最后护底的ip列表
     */
    fun getRetryIpList(): List<String> {
        return hostsGet.retryIpList?.invoke() ?: arrayListOf()
    }

    /**
     * Every callback starts as null and stays null unless the matching Builder method sets it.
     */
    internal class HostCallbacks {
        // 更新HOST列表
        var hostListGet: ((String?) -> List<ServerHostInfo>)? = null

        // 获取兜底host
        var lastHost: (() -> String)? = null

        var lastHostTest: (() -> String)? = null

        var retryIpList: (() -> List<String>)? = null
    }

    /**
     * Calling a with-method again replaces the earlier callback; build hands over this same
     * container.
     */
    internal class Builder(val env: EnvVariant) {
        private val container = HostCallbacks()

        fun withHostListCall(hostListCall: (String?) -> List<ServerHostInfo>): Builder {
            container.hostListGet = hostListCall
            return this
        }

        fun withLastHost(lastHost: () -> String): Builder {
            container.lastHost = lastHost
            return this
        }

        fun withLastHostTest(lastHost: () -> String): Builder {
            container.lastHostTest = lastHost
            return this
        }

        fun withRetryIpList(retryIpList: () -> List<String>): Builder {
            container.retryIpList = retryIpList
            return this
        }

        fun build(): DnsServerHostGet {
            return DnsServerHostGet(env, container)
        }
    }

    companion object {
        /**
         * Both fallback callbacks return the preset host, and no retry IP callback is set, so
         * getRetryIpList returns an empty list.
         */
        fun createDnsServerHost(env: EnvVariant, serverHostManager: ServerHostManager?): DnsServerHostGet {
            return Builder(env)
                .withHostListCall { preHost ->
                    serverHostManager?.getServerHostList(preHost) ?: emptyList()
                }
                .withLastHostTest {
                    RequestHelper.instance.getPresetHost(env)
                }
                .withLastHost {
                    RequestHelper.instance.getPresetHost(env)
                }
                .build()
        }

        fun createExtDnsServerHost(env: EnvVariant): DnsServerHostGet {
            return Builder(env)
                .withHostListCall { presetHost ->
                    arrayListOf(ServerHostInfo {
                        // A null preset host becomes an empty host, which resolveHost then rejects
                        // with null.
                        host = presetHost ?: ""
                    })
                }
                .withLastHostTest {
                    // A non-empty manifest server list takes precedence over the per-environment
                    // config value.
                    if (ManifestManager.getServerList().isNullOrEmpty()) {
                        ConfigConstant.EXT_SERVER_HOST_TEST_CONFIG[env].nullToEmpty()
                    } else {
                        ManifestManager.getServerList().nullToEmpty()
                    }
                }
                .withLastHost {
                    if (ManifestManager.getServerList().isNullOrEmpty()) {
                        ConfigConstant.EXT_SERVER_HOST_CONFIG[env].nullToEmpty()
                    } else {
                        ManifestManager.getServerList().nullToEmpty()
                    }
                }
                .withRetryIpList {
                    ConfigConstant.BUILD_IN_IP_LIST[env] ?: emptyList()
                }
                .build()
        }
    }
}
