package app.config

import app.httpclient.HttpHandler
import app.httpclient.LogHook
import com.heytap.httpdns.webkit.extension.util.DnsEnv
import com.heytap.httpdns.webkit.extension.util.DnsLogLevel

/** What a host hands to HeyCenterFactory.buildHeyCenter. */
class HeyCenterConfig @JvmOverloads constructor(
    val appId: String?,
    val region: String,
    val apiEnv: DnsEnv = DnsEnv.RELEASE,
    val httpHandler: HttpHandler? = null,
    val logLevel: DnsLogLevel = DnsLogLevel.WARNING,
    val logHook: LogHook? = null,
    val heyTapId: String? = null,
    val allUseGlsbKey: Boolean = false,
    val statConfig: StatConfig? = null,
    val enableCache: Boolean = true,
)
