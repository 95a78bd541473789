/*
 * Logs each response. Only when the app reports a logged-in user and an HttpReporter component
 * exists does it report the URL's host, the status code parsed by HttpUrlMapper, the IP and a
 * success flag.
 */
package com.heytap.httpdns.webkit.extension.api

import android.net.Uri
import app.http.spi.AppInfoProvider
import app.net.core.service.HttpReporter
import app.net.core.util.wrap
import app.net.ext.webview.api.handler.ResponseHandler
import app.net.ext.webview.api.parser.HttpUrlMapper
import com.heytap.nearx.taphttp.core.HeyCenter

class ResponseHandlerImpl(
    private val heyCenter: HeyCenter
) : ResponseHandler {
    private val logger by lazy { heyCenter.logger }

    companion object {
        private const val TAG = "ResponseHandlerNearX"
    }

    override fun handleResponse(url: String, ip: String, rspCode: Int, rspHeader: Map<String, String>) {
        logger.info(TAG, "url: $url, ip: $ip, rspCode: $rspCode")
        val appInfo = heyCenter.getComponent(AppInfoProvider::class.java)
        val reporter = heyCenter.getComponent(HttpReporter::class.java)
        // Only 501 to 504 and 399 count as failure; e.g. 404 or 500 is reported as success.
        val isSuccess = when (rspCode) {
            501, 502, 503, 504 -> false
            399 -> false
            else -> true
        }

        val mapper = HttpUrlMapper()
        val timingInfo = mapper.parse(url)
        // parse may return null, in which case a null status code is passed on to the report.
        val statusCode = timingInfo?.getStatusCode()
        if (appInfo?.isLogin() == true && reporter != null) {
            val host = Uri.parse(url).host
            reporter.report(
                host.wrap(),
                statusCode,
                ip,
                isSuccess,
                "rsp code $rspCode"
            )
        }
    }
}
