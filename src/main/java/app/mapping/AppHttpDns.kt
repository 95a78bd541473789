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
 * The app's own HTTP-DNS centre, built once for the SDK's server environment and the device's
 * region, and the hooks that put it under an OkHttp client of the app.
 */
object AppHttpDns {
    @Volatile
    private var center: HeyCenter? = null

    @JvmStatic
    fun center(context: Context): HeyCenter? = center ?: synchronized(this) {
        center ?: HeyCenterFactory.buildHeyCenter(
            context.applicationContext ?: context,
            HeyCenterConfig(
                appId = context.packageName,
                region = AppInfo.getRegion(),
                apiEnv = when (SdkConfig.INSTANCE.env) {
                    ENV_CONSTANT.ENV_TEST -> DnsEnv.TEST
                    ENV_CONSTANT.ENV_DEV -> DnsEnv.DEV
                    else -> DnsEnv.RELEASE
                },
                httpHandler = OkHttpHandler(OkHttpClient()),
            )
        ).also { center = it }
    }

    /** Resolves the client's hosts through the centre and lets its answers carry the DNS server's commands. */
    @JvmStatic
    fun install(builder: OkHttpClient.Builder, context: Context): OkHttpClient.Builder {
        val center = center(context) ?: return builder
        return builder.dns(HeyCenterDns(center)).addInterceptor(HeyCenterHeaders(center))
    }
}
