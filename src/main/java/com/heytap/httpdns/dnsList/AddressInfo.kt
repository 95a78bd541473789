package com.heytap.httpdns.dnsList

import db.processor.DbEntity
import okhttp3.httpdns.IpInfo

/** The addresses of one host for one carrier and [dnsType]; [ipList] is stored as IpInfo rows. */
@DbEntity(tableName = "address_info", indices = ["host,carrier,dnsType"])
class AddressInfo @JvmOverloads constructor(
    var host: String = "",
    var carrier: String = "",
    var dnsType: Int = 0,
    var latelyTime: Long = 0,
) {
    @Transient
    var ipList: MutableList<IpInfo> = mutableListOf()

    override fun toString(): String = "AddressInfo(host=$host, carrier=$carrier, dnsType=$dnsType, ipList=$ipList)"
}
