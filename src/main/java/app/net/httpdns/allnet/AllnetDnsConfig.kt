package app.net.httpdns.allnet

/** Switches and credentials of the external (allnet) DNS. */
data class AllnetDnsConfig @JvmOverloads constructor(
    val isLog: Boolean,
    val region: String = "",
    val appId: String = "",
    val appSecret: String = "",
)
