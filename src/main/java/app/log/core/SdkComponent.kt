package app.log.core

import android.app.Application
import android.content.Context
import app.download.DpDownloadImpl
import app.os.version.SdkUtil
import com.oplus.enterainment.game.empowerment.ENV
import com.oplus.enterainment.game.empowerment.GameEmpowermentSdk
import com.oplus.game.empowerment.account.DefaultAccountManager
import com.oplus.game.empowerment.base.config.ENV_CONSTANT
import com.oplus.game.empowerment.jsapi.BaseConfig
import sdk.config.AppCommonAction

/**
 * Starts the bundled SDK once, from the Application, with the app's own actions.
 */
object SdkComponent {

    private const val TAG = "SdkComponent"

    @Volatile
    private var initialized = false

    fun init(context: Context) {
        (context.applicationContext as? Application)?.let { SdkUtil.init(it) }
        if (initialized) return
        initialized = true
        Logger2.infoTagged(TAG, "init {}", context.packageName)
        // the app's SDK: downloads go through the market app, the account through the service platform;
        // it starts cloud config too. The test environment: its servers are the ones TestEnv's settings name
        GameEmpowermentSdk.init(context, BaseConfig().apply {
            downloadAction = DpDownloadImpl()
            accountAction = DefaultAccountManager().apply { init(context, ENV_CONSTANT.ENV_TEST) }
            commonAction = AppCommonAction(context)
        }, ENV.ENV_TEST)
        // the device ids for request headers and tracking, and the app's own tracking
        GameEmpowermentSdk.trackInit(context)
    }
}
