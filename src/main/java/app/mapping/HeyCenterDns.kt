package app.mapping

import com.heytap.nearx.taphttp.core.HeyCenter
import okhttp3.Dns
import okhttp3.httpdns.IpInfo
import java.net.InetAddress

/**
 * The app's OkHttp client resolving through a centre: HTTP-DNS for the hosts it serves, system
 * DNS for the rest. Install with OkHttpClient.Builder.dns(HeyCenterDns(center)).
 */
class HeyCenterDns(private val center: HeyCenter) : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        val ips = center.lookup(hostname, null) {
            Dns.SYSTEM.lookup(hostname).map { IpInfo(host = hostname, ip = it.hostAddress ?: "").apply { inetAddress = it } }
        }
        return ips.orEmpty().mapNotNull { it.inetAddress ?: it.inetAddressList?.firstOrNull() }
    }
}
