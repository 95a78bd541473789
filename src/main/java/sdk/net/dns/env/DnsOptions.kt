package sdk.net.dns.env

/**
 * Settings of the HTTP-DNS lookups: on/off, region, the user's unit group ([aug]), whether unit
 * sets are used, whether results are cached, and the app id the centre was built for.
 */
class DnsOptions @JvmOverloads constructor(
    val enableHttpDns: Boolean,
    val region: String,
    private val aug: String,
    val enableUnitSet: Boolean,
    val enableCache: Boolean,
    val appId: String = "",
) {
    fun aug(): String = aug

    /** IP lists differ per region, so the region keys the address cache. */
    fun cacheKeySuffix(): String = region
}
