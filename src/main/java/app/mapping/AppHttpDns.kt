package app.mapping

import android.content.Context
import app.config.HeyCenterConfig
import app.httpclient.OkHttpHandler
import app.os.version.AppInfo
import com.heytap.httpdns.webkit.extension.util.DnsEnv
import com.heytap.nearx.taphttp.core.HeyCenter
import com.oplus.game.empowerment.base.config.ENV_CONSTANT
import empowerment.base.config.SdkConfig
import okhttp3.OkHttpClient

/**
 * The app's own HTTP-DNS centre, built once per application for the SDK's server environment and
 * the device's region, and the hooks that put it under an OkHttp client of the app.
 */
object AppHttpDns {
    /** The application the centre was built for, the centre (null when it couldn't be built) and its hooks. */
    private class Installed(val app: Context, val center: HeyCenter?) {
        val dns = center?.let { HeyCenterDns(it) }
        val headers = center?.let { HeyCenterHeaders(it) }
    }

    @Volatile
    private var installed: Installed? = null

    private fun installed(context: Context): Installed {
        val app = context.applicationContext ?: context
        installed?.takeIf { it.app === app }?.let { return it }
        return synchronized(this) {
            installed?.takeIf { it.app === app } ?: Installed(app, build(app)).also { installed = it }
        }
    }

    private fun build(app: Context): HeyCenter? = HeyCenterFactory.buildHeyCenter(
        app,
        HeyCenterConfig(
            appId = app.packageName,
            region = AppInfo.getRegion(),
            apiEnv = when (SdkConfig.INSTANCE.env) {
                ENV_CONSTANT.ENV_TEST -> DnsEnv.TEST
                ENV_CONSTANT.ENV_DEV -> DnsEnv.DEV
                else -> DnsEnv.RELEASE
            },
            httpHandler = OkHttpHandler(OkHttpClient()),
        )
    )

    @JvmStatic
    fun center(context: Context): HeyCenter? = installed(context).center

    /**
     * Resolves the client's hosts through the centre and lets its answers carry the DNS server's
     * commands. The hooks are the same objects on every call, so clients built this way from one
     * base share its connections.
     */
    @JvmStatic
    fun install(builder: OkHttpClient.Builder, context: Context): OkHttpClient.Builder {
        val installed = installed(context)
        val dns = installed.dns ?: return builder
        return builder.dns(dns).addInterceptor(installed.headers!!)
    }
}
