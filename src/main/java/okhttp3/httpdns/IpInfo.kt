package okhttp3.httpdns

import db.processor.DbEntity
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One resolved address of a host (a row of the HTTP-DNS database). [ttl] is in seconds, [expire]
 * the wall-clock ms after which the address is stale. The InetAddress fields are not stored.
 */
@DbEntity(tableName = "ip_info", indices = ["host,carrier,dnsType"])
class IpInfo @JvmOverloads constructor(
    var host: String = "",
    var carrier: String = "",
    var dnsType: Int = 0,
    var ip: String = "",
    var port: Int = 0,
    var ttl: Long = 0,
    var weight: Int = 0,
    var expire: Long = 0,
) {
    @Transient
    var inetAddress: InetAddress? = null

    @Transient
    var inetAddressList: CopyOnWriteArrayList<InetAddress>? = null

    fun isExpired(now: Long): Boolean = expire in 1..now

    override fun toString(): String = "IpInfo(host=$host, ip=$ip, port=$port, ttl=$ttl, weight=$weight, carrier=$carrier, dnsType=$dnsType)"
}
