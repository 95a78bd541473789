/*
 * Decides how a web view follows up on two custom redirect response codes, using the host parsed
 * from the request URL. Code 389 evicts the host from the HttpReporter component, if one exists,
 * and returns the same URL with no extra headers. Code 399 returns the same URL with a header map
 * that holds a retry IP taken from the response and a MAX-RETRY flag. A missing host or any other
 * code yields null.
 */
package com.heytap.httpdns.webkit.extension.api

import android.net.Uri
import app.net.core.service.HttpReporter
import app.net.core.util.RandomUtil
import app.net.core.util.isIpAddress
import app.net.core.util.wrap
import app.net.ext.webview.api.handler.RedirectFollowUpHandler
import app.net.ext.webview.api.handler.RedirectResult
import com.heytap.nearx.taphttp.core.HeyCenter

class RedirectFollowUpHandlerImpl(
    private val heyCenter: HeyCenter
) : RedirectFollowUpHandler {
    private val logger by lazy { heyCenter.logger }

    companion object {
        private const val TAG = "RedirectFollowUpHandlerNearX"
    }

    // Picks a random valid IP address from the comma-separated header value
    private fun firstIpFromHeader(ipHeaderValue: String?): String? {
        return ipHeaderValue?.takeIf { it.isNotEmpty() }
            ?.split(",")
            ?.map { it.trim() }
            ?.filter { it.isIpAddress() && it.trim().isNotEmpty() }
            ?.toList()
            ?.takeIf { it.isNotEmpty() }
            ?.let { it[RandomUtil.randomIndex(it.size)] }
    }

    override fun handleRedirect(
        url: String,
        rspCode: Int,
        rspHeader: Map<String, String>
    ): RedirectResult? {
        val reporter = heyCenter.getComponent(HttpReporter::class.java)
        val host = Uri.parse(url).host
        // Checked before the code switch, so a 389 with no host evicts nothing.
        if (host.isNullOrEmpty()) {
            logger.debug(TAG, "Parsed host is null")
            return null
        }
        return when (rspCode) {
            389 -> {
                reporter?.evict(host)
                RedirectResult(url, emptyMap(), "")
            }
            399 -> {
                val tapRetryIp = firstIpFromHeader(rspHeader["TAP-RETRY-IP"])
                val tracerId: MutableMap<String, String> = mutableMapOf<String, String>().apply {
                    tapRetryIp?.takeIf { it.isNotEmpty() }?.let {
                        put("TAP-RETRY-IP", it)
                    }
                    put("MAX-RETRY", "TRUE")
                }
                RedirectResult(url, tracerId, tapRetryIp.wrap())
            }
            else -> {
                null
            }
        }
    }
}
