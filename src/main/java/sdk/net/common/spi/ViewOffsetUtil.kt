package sdk.net.common.spi

import app.http.spi.HeaderApplier
import app.http.spi.HeaderProvider
import app.httpdns.gslb.GslbCommandHandler
import com.heytap.httpdns.HttpDnsCore
import com.heytap.nearx.taphttp.core.HeyCenter
import java.net.URL

/**
 * Joins the DNS server's commands to a centre's traffic: each request carries the TAP-GSLB
 * versions of its host, and a TAP-GSLB response header runs the commands it holds.
 */
object ViewOffsetUtil {
    const val GSLB_HEADER = "TAP-GSLB"

    @JvmStatic
    fun install(center: HeyCenter, protocolVersion: String) {
        val core = center.getComponent(HttpDnsService::class.java) as? HttpDnsCore ?: return
        val handler = GslbCommandHandler(core)
        center.logger.d("GslbInstall", "gslb commands on, protocol $protocolVersion")
        center.addHeaderProvider(object : HeaderProvider {
            override fun getHeaders(url: String): Map<String, String> =
                runCatching { handler.buildGslbHeaders(URL(url).host) }.getOrDefault(emptyMap())
        })
        center.addHeaderApplier(object : HeaderApplier {
            override fun applyHeaders(url: String, headerGet: (String) -> String?) {
                headerGet(GSLB_HEADER)?.takeIf { it.isNotEmpty() }?.let { handler.submitGslbCommand(url, it) }
            }
        })
    }
}
