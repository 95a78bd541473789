package app.mapping

/** The version of the client's DNS protocol, sent as GSLB-OKHTTP. */
object HttpDnsConfigHolder {
    @JvmStatic
    fun get(): String = "1"
}
