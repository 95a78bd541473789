package app.net.httpdns.query

/** A host (and port, if the caller knows it) to resolve. */
class HttpDnsQuery @JvmOverloads constructor(val host: String, val port: Int? = null)
