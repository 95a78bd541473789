package com.heytap.httpdns.domainUnit

import db.processor.DbEntity

/** The unit set that the DNS server assigned to [host], valid until [expiredTime] (ms). */
@DbEntity(tableName = "domain_unit", indices = ["host"])
class DomainUnitEntity @JvmOverloads constructor(
    var dnUnitSet: String = "",
    var expiredTime: Long = 0,
    var host: String = "",
) {
    var aug: String = ""
    var adg: String = ""

    override fun toString(): String = "DomainUnitEntity(host=$host, dnUnitSet=$dnUnitSet, expiredTime=$expiredTime, aug=$aug, adg=$adg)"
}
