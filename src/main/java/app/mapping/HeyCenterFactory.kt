/*
 * Assembles a HeyCenter networking hub from a HeyCenterConfig. The config's log level and optional
 * hook become a Logger2, which is shared by every object built afterwards. The interceptor,
 * request executor and user-info services are registered first, then the app-info component. The
 * DNS part is then wired up: preferences and a DAO named by ProcessProperties, optional
 * statistics, and an HttpDnsCore registered as the HttpDnsService. A GSLB header provider is added
 * last.
 */
package app.mapping

import android.content.Context
import android.content.SharedPreferences
import app.config.HeyCenterConfig
import com.heytap.common.manager.ApkInfo
import com.heytap.common.manager.ProcessProperties
import com.heytap.httpdns.HttpDnsCore
import com.heytap.httpdns.HttpDnsDao
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import app.net.common.Logger2
import sdk.net.common.info.AppInfo
import app.http.spi.AppInfoProvider
import app.http.spi.HeaderProvider
import sdk.net.common.spi.HttpDnsService
import app.dns.intercept.DnsChainInterceptor as Interceptor
import app.http.spi.RequestExecutor
import sdk.net.common.spi.UserInfoProvider
import sdk.net.common.spi.ViewOffsetUtil
import sdk.net.common.util.CryptoSwitch
import app.crypto.ObjectUtil
import app.net.httpdns.allnet.AllnetDnsConfig
import sdk.net.dns.env.DnsOptions
import app.httpdns.env.EnvVariant
import sdk.net.stat.report.option.StatOptions
import java.util.Locale

/**
 * Builds a [HeyCenter] with HTTP DNS, statistics and header support from a [HeyCenterConfig].
 * Returns null when no config is given or the shared preferences cannot be opened.
 */
object HeyCenterFactory {

    fun buildHeyCenter(context: Context, config: HeyCenterConfig?): HeyCenter? {
        if (config == null) return null
        val level = DnsMapperKt.`access$toLogLevel`(config.logLevel)
        val logger = Logger2(level)
        if (config.logHook != null) {
            logger.setLogger(DnsMapperKt.`access$toLogger`(config.logHook))
        }
        val center = HeyCenter(context, logger)
        with(HeyCenter) {
            // The registerService and registeredService calls in this block go through the
            // with(HeyCenter) receiver, while registerComponent is called on the center instance.
            registerService(Interceptor::class.java, DefaultInterceptor())
            if (config.httpHandler != null) {
                registerService(RequestExecutor::class.java, DnsMapperKt.`access$toInterceptor`(config.httpHandler))
            }
            // This must be registered before DnsOptions reads
            // registeredService(UserInfoProvider)?.userId below; otherwise that lookup has nothing
            // to find.
            registerService(UserInfoProvider::class.java, ApkInfo(context, logger))
            val appInfo = AppInfo(
                context, logger,
                config.heyTapId, config.allUseGlsbKey
            )
            center.registerComponent(AppInfoProvider::class.java, appInfo)
            // The key tag suffixes the DAO's keys. For example, appId "abc" gives "_abc", and a
            // null or blank appId gives an empty tag.
            val keyTag = if (config.appId.isNullOrBlank()) "" else {
                StringBuilder().append('_').append(config.appId).toString()
            }
            // Blank or null becomes empty, so ProcessProperties always receives a non-null id.
            val appId = if (config.appId.isNullOrBlank()) "" else config.appId
            val properties = ProcessProperties(context, logger, appId)
            // If the preferences cannot be opened, the message is logged and the build returns
            // null. This happens before the DAO, statistics or DNS core exist. Services and the
            // app-info component registered above are not undone.
            val sp: SharedPreferences = try {
                context.getSharedPreferences(properties.prefsName(), Context.MODE_PRIVATE)
            } catch (t: Throwable) {
                logger.debug("HeyTap init", ObjectUtil.nonNull(t.message))
                return null
            }
            val dao = HttpDnsDao.create(context, logger, properties.dbName(), keyTag)
            // Statistics are added only when statConfig is present and enabled; the helper shares
            // the preferences and appInfo opened above.
            if (config.statConfig != null && config.statConfig.isEnabled) {
                val statOptions = StatOptions(
                    config.statConfig.isEnabled(),
                    null,
                    config.statConfig.getLevel()
                )
                center.registerComponent(
                    HttpStatHelper::class.java,
                    HttpStatHelper(center, statOptions, sp, appInfo)
                )
            }
            val env = DnsMapperKt.`access$toApiEnv`(config.apiEnv)
            // The uppercasing uses the root locale, so the region is the same on every device, while
            // DnsOptions below gets the region unchanged.
            val region = config.region.uppercase(Locale.ROOT)
            val httpDnsEnv = EnvVariant(env, region)
            val config2 = DnsOptions(
                true,
                config.region,
                ObjectUtil.nonNull(registeredService(UserInfoProvider::class.java)?.userId),
                true,
                config.enableCache
            )
            val httpDnsConfig = AllnetDnsConfig(false, "")
            val core = HttpDnsCore(center, httpDnsEnv, config2, httpDnsConfig, dao, sp, null, null)

            // Signature checking is switched on only when the default CryptoSwitch is enabled, and
            // this happens before the core is registered.
            if (CryptoSwitch.Default.isEnabled()) {
                core.enableSignCheck()
            }
            center.registerComponent(HttpDnsService::class.java, core)
            ViewOffsetUtil.install(center, HttpDnsConfigHolder.get())
            center.addHeaderProvider(GslbHeaderProvider())
        }
        return center
    }

    /**
     * Ignores the url. Every request gets the single GSLB-OKHTTP header, whose value is read from
     * HttpDnsConfigHolder on each call, so later changes to the holder are picked up.
     */
    private class GslbHeaderProvider : HeaderProvider {
        override fun getHeaders(url: String): Map<String, String> {
            return mapOf("GSLB-OKHTTP" to HttpDnsConfigHolder.get())
        }
    }

}
