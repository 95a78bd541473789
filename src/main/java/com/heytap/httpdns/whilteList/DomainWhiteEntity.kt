package com.heytap.httpdns.whilteList

import db.processor.DbEntity

/** A host that the DNS server resolves (its white list). */
@DbEntity(tableName = "domain_white")
class DomainWhiteEntity @JvmOverloads constructor(var host: String = "")
