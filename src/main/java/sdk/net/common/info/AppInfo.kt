package sdk.net.common.info

import android.content.Context
import app.http.spi.AppInfoProvider
import app.net.common.Logger2

/**
 * The app as the DNS servers see it. [heyTapId] is the signed-in account's id that the host
 * handed in (none: not signed in); [allUseGlsbKey] sends the TAP-GSLB key on every request.
 */
class AppInfo(
    private val context: Context,
    private val logger: Logger2,
    private val heyTapId: String?,
    val allUseGlsbKey: Boolean,
) : AppInfoProvider {

    @Volatile
    private var tapGlsbProvider: (() -> String)? = null

    override fun getAppId(): String = heyTapId ?: ""

    override fun getAppName(): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    override fun isTestMode(): Boolean = false

    override fun getRegion(): String? = null

    override fun isEnabled(): Boolean = true

    override fun getPackageName(): String = context.packageName

    override fun getChannel(): String = ""

    override fun setTapGlsbProvider(tapGlsb: () -> String) {
        tapGlsbProvider = tapGlsb
    }

    override fun isLogin(): Boolean = !heyTapId.isNullOrEmpty()
}
