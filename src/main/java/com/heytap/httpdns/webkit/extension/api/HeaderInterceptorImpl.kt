/*
 * Lets HeyCenter's header providers rewrite outgoing request headers and its header appliers read
 * incoming response headers for a URL. With no providers, requests pass through unchanged;
 * otherwise a copy is edited, so the caller's map is left as it was.
 */
package com.heytap.httpdns.webkit.extension.api

import app.net.common.Logger2
import app.http.spi.HeaderApplier
import app.http.spi.HeaderProvider
import app.net.httpdns.webview.extension.api.HeaderInterceptor
import com.heytap.nearx.taphttp.core.HeyCenter
import java.net.MalformedURLException

internal class HeaderInterceptorImpl(private val heyCenter: HeyCenter) : HeaderInterceptor {

    companion object {
        private const val TAG: String = "HeaderInterceptorNearX"
    }

    private val logger: Logger2 by lazy {
        heyCenter.logger
    }

    override fun handleRequestHeader(url: String, oldHeader: Map<String, String>): Map<String, String> {
        val providers: Set<HeaderProvider>? = heyCenter.headerProviders
        // With no providers, the caller's own map instance is returned rather than a copy.
        if (providers == null || providers.isEmpty()) {
            logger.log(TAG, "No request header interceptor")
            return oldHeader
        } else {
            logger.log(TAG, "old header size: ${oldHeader.size}")
            val result = mutableMapOf<String, String>()
            result.putAll(oldHeader)
            // Providers run in the set's iteration order, so a later provider overwrites or
            // removes what an earlier one set. For example, old {A=1} with a provider returning
            // {A="", B=2} gives {B=2}.
            providers.forEach { provider ->
                provider.getHeaders(url).forEach { entry ->
                    // An empty value removes the header
                    if (entry.value.isEmpty()) {
                        result.remove(entry.key)
                    } else {
                        result[entry.key] = entry.value
                    }
                }
            }
            logger.log(TAG, "new header size: ${result.size}")
            return result
        }
    }

    @Throws(MalformedURLException::class)
    override fun handleResponseHeader(url: String, rspHeader: Map<String, String>) {
        val appliers: Set<HeaderApplier> = heyCenter.headerAppliers
        // Each applier gets a lookup function that returns the response value for a header name,
        // or null when rspHeader lacks it.
        appliers.forEach { applier ->
            applier.applyHeaders(url) { headerName ->
                rspHeader[headerName]
            }
        }
    }
}
