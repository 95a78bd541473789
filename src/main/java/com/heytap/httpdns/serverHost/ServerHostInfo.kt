package com.heytap.httpdns.serverHost

import db.processor.DbEntity

/** One DNS server node, kept per preset host and carrier. */
@DbEntity(tableName = "server_host", indices = ["presetHost"])
class ServerHostInfo() {
    /** A value given as "scheme://name" sets [scheme] too. */
    var host: String = ""
        set(value) {
            val at = value.indexOf("://")
            if (at > 0) scheme = value.substring(0, at)
            field = if (at > 0) value.substring(at + 3) else value
        }
    var presetHost: String = ""
    var scheme: String = "https"
    var port: Int = 0
    var carrier: String = ""

    constructor(init: ServerHostInfo.() -> Unit) : this() {
        init()
    }

    override fun toString(): String = "ServerHostInfo(scheme=$scheme, host=$host, port=$port, presetHost=$presetHost, carrier=$carrier)"
}
