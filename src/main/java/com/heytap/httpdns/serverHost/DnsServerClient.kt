/*
 * Resolves an httpdns request by trying server nodes in three stages until the request's check
 * accepts a parsed result: the container's host list, then the fallback domain lastHostInner, then
 * the retry IP list. Each attempt goes through executeRequest, which builds the URL and headers,
 * sends via sendRequest and wraps the response or exception in a ResolveResult for the request's
 * parseAction. deviceResource carries state across attempts: the TAP-GSLB-KEY from each response
 * is saved, and later requests send the stored key unless they ask for the TAP-GSLB header.
 */
package com.heytap.httpdns.serverHost

import app.net.common.Logger2 as Logger
import app.http.spi.AppInfoProvider as AppInfo
import app.http.spi.RequestExecutor as IRequestHandler
import com.heytap.common.iinterface.TimingProvider
import com.heytap.common.url.UrlBuilder
import com.heytap.common.util.ItemPicker
import app.httpdns.env.EnvVariant
import app.httpdns.request.RequestBuilder
import com.heytap.dnscore.request.RequestHeaders
import app.httpdns.request.RequestContext as ResolveResult
import app.net.http.model.HttpRequest
import app.net.http.model.HttpResponse
import com.heytap.trace.AppTrace
import com.heytap.httpdns.env.DeviceResource
import com.heytap.nearx.taphttp.core.HeyCenter
import java.io.IOException

/**
 * DnsServerClient 决定每次httpdns请求发起时，具体节点的选择策略
 */
class DnsServerClient(
    val env: EnvVariant,
    val logger: Logger?,
    val appTrace: AppTrace?,
    private val hostContainer: DnsServerHostGet,
    private val deviceResource: DeviceResource
) {
    companion object Constants {
        const val TAG = "DnsServerHost.Client"
        /**
         * Passed as all three timeout arguments of every server request.
         */
        const val TIMT_OUT_MILL = 2000
    }

    /**
     * request httpdns server for the request
     *
     * @return the result of the resolve, may be null
     */
    fun <RESULT> resolve(
        request: RequestBuilder<RESULT>
    ): RESULT? {
        val settingList = hostContainer.getHostList()
        // A copy, so removing tried nodes leaves the container's list unchanged.
        val hostList = settingList.toMutableList()
        //集合遍历
        if (hostList.isNotEmpty()) {
            // Each pass removes one node, so every node is tried at most once and the loop ends.
            while (hostList.size > 0) {
                // 从剩余节点中挑选一个
                val hostInfo = ItemPicker.pick(hostList)!! as ServerHostInfo
                hostList.remove(hostInfo)
                // first is the address to request and second the Host header value; a null pair
                // skips the node.
                val host = hostContainer.resolveHost(hostInfo)
                if (host != null) {
                    // try request to find a usable host
                    val resolveResult = executeRequest(host.first, host.second, request)
                    val result = request.parseAction?.invoke(resolveResult)
                    // A null checkAction never counts as success, so every stage is tried and the
                    // last fallback result is returned.
                    if (request.checkAction?.invoke(result) == true) {
                        // we got a successful result
                        return result
                    }
                }
            }
        }
        // 遍历完毕无可用IP，进行域名兜底
        val lastHost = hostContainer.lastHostInner
        // Holds only fallback-stage results; results from the host-list loop are never returned on
        // failure.
        var backResult: RESULT? = null
        if (lastHost.isNotEmpty()) {
            logger?.log(
                TAG,
                "get " + lastHost + " ip info is null and retry use domain "
            )
            // The domain is requested directly, with no Host header override.
            val resolveResult = executeRequest(lastHost, null, request)
            val result = request.parseAction?.invoke(resolveResult)
            backResult = result
            if (request.checkAction?.invoke(result) == true) {
                return backResult
            }
        }
        // 域名兜底时无可用结果，才使用兜底IP列表
        val retrySeverIp = hostContainer.getRetryIpList()
        if (retrySeverIp.isNotEmpty()) {
            for (ip in retrySeverIp) {
                if (ip.isNullOrEmpty().not()) {
                    // Scheme and Host header come from the timing for the fallback domain; if no
                    // provider or timing exists, this IP is skipped.
                    val timingInfo = HeyCenter.getInstance(TimingProvider::class.java)?.timingFor(lastHost)
                    if (timingInfo != null) {
                        // 以兜底域名的scheme访问IP，host放入请求头
                        val host = timingInfo.scheme + "://" + ip
                        val headerHost = timingInfo.host
                        val resolveResult = executeRequest(host, headerHost, request);
                        val result = request.parseAction?.invoke(resolveResult)
                        backResult = result
                        if (request.checkAction?.invoke(result) == true) {
                            return result;
                        }
                    }
                }
            }
        }

        // 全部兜底失败，返回最后一次解析结果
        return backResult
    }

    /**
     * @param reqHost the host used to send request.
     * @param headerHost the "Host" header param of the request, may be null.
     */
    private fun <RESULT> executeRequest(
        reqHost: String, headerHost: String?, request: RequestBuilder<RESULT>
    ): ResolveResult {
        val host = reqHost + request.path;
        val builder = UrlBuilder.parse(host)
        val param = request.param
        val iterator = param.entries.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Each request param becomes a query parameter on the URL.
            builder.addQuery(next.key, next.value)
        }
        val url = builder.build()
        val reqBuilder = HttpRequest.Builder().url(url)
        if (headerHost != null) {
            reqBuilder.header("Host", headerHost)
        }
        reqBuilder.header("Connection", "Close");
        reqBuilder.header(RequestHeaders.Tap.key(), RequestHeaders.Tap.value());
        val appInfo = HeyCenter.getInstance(AppInfo::class.java)!!
        reqBuilder.header("Package-Name", appInfo.getPackageName());
        // Sends either the TAP-GSLB value derived from reqHost or the key saved from an earlier
        // response, never both.
        if (request.addTapGlsbHeader) {
            reqBuilder.header(
                "TAP-GSLB", deviceResource.tapGslbHeader(reqHost),
            )
        } else {
            reqBuilder.header("TAP-GSLB-KEY", deviceResource.tapGslbKey())
        }
        // Request-specific headers are added after the defaults.
        val header = request.header
        val headerIterator = header.entries.iterator()
        while (headerIterator.hasNext()) {
            val entry = headerIterator.next()
            reqBuilder.header(entry.key, entry.value)
        }

        reqBuilder.timeout(TIMT_OUT_MILL, TIMT_OUT_MILL, TIMT_OUT_MILL)
        logger?.log(
            TAG,
            "request dns server: "
                    + builder.build() + " ," +
                    "header:" + reqBuilder.headersText() + ", hostInHeader:" + headerHost + ", fast:" + true,
        )
        return try {
            val response = reqBuilder.build().sendRequest();
            // Read from every response and handed to saveGslbKey even when the header is absent.
            var keyValue = response?.headers?.get("TAP-GSLB-KEY")
            deviceResource.saveGslbKey(keyValue)
            // checkSign and env are passed along so ResolveResult can verify the response.
            ResolveResult.from(
                TAG,
                url,
                response,
                request.checkSign,
                env,
                logger
            )
        } catch (e: Exception) {
            logger?.log(
                TAG, "dns server failed " + e,
            )
            // Turns any failure into a result carrying the error text, so resolve still parses,
            // checks it and moves to the next node.
            ResolveResult(null, false, null, e.toString())
        }
    }

    @Throws(IOException::class)
    fun HttpRequest.sendRequest(): HttpResponse? {

        // The executor comes from HeyCenter; a missing registration fails this cast.
        val executor = HeyCenter.getInstance(IRequestHandler::class.java) as IRequestHandler
        appTrace?.let {
            val sent = it.traceRequest(this, "GET") {
                val response = executor.execute(this)
                response
            }
            // A null from the traced call falls through and the request is executed again
            // directly.
            if (sent != null) {
                return sent
            }
        }
        val response = executor.execute(this)
        return response
    }

}
