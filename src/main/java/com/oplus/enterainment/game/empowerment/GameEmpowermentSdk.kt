/*
 * Sets up a game web layer and opens its pages in WebActivity. Init maps the caller's ENV to each
 * library's own environment constants. It passes WebApiSdk a BaseConfig whose missing JS-method
 * and network actions are filled with defaults, then starts cloud config when asked. The page
 * openers put the URL, and optionally a title, into the intent extras that WebActivity receives.
 */
package com.oplus.enterainment.game.empowerment

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import com.heytap.nearx.tangramconfig.Env
import app.ember.card.AmberCardHelper
import app.security.crypto.TrackInitializer
import com.oplus.enterainment.game.empowerment.amberzone.callback.EmberCardCallback
import empowerment.cloudconfig.delegate.CloudConfigProxy
import com.oplus.enterainment.game.empowerment.cloudconfig.keys.CloudConfigKey
import core.net.UrlHost
import com.oplus.enterainment.game.empowerment.web.WebActivity
import com.oplus.game.empowerment.base.config.ENV_CONSTANT
import com.oplus.game.empowerment.jsapi.BaseConfig
import com.oplus.game.empowerment.jsapi.WebApiSdk
import app.log.core.Logger2
import com.oplus.game.empowerment.sdk.action.JsMethodAction
import com.oplus.game.empowerment.sdk.action.NetworkAction

object GameEmpowermentSdk {

    /**
     * Sets the logger level from env, then delegates with withCloudConfig fixed to true, so cloud
     * config is always started on this path.
     */
    fun init(context: Context, config: BaseConfig?, env: ENV) {
        // 日志级别: 正式环境为 4, 开发/测试环境不限制
        Logger2.initWithTag(when (env) {
            ENV.ENV_RELEASE -> {
                4
            }
            ENV.ENV_DEV, ENV.ENV_TEST -> {
                Int.MIN_VALUE
            }
        }, "Empower")
        Logger2.infoTagged("GameEmpowermentSdk", "GameEmpowermentSdk init begin! env = $env")
        init(context, config, env, true)
    }

    fun init(context: Context, config: BaseConfig?, env: ENV, withCloudConfig: Boolean) {
        Logger2.infoTagged("GameEmpowermentSdk", "GameEmpowermentSdk init begin! env = $env")
        // This when has no else branch, so it must cover every ENV value; a new ENV value must be
        // mapped here, in the log-level when above and in initCloudConfig.
        WebApiSdk.INSTANCE.init(context, initBaseConfig(context, config), when (env) {
            ENV.ENV_RELEASE -> {
                ENV_CONSTANT.ENV_RELEASE
            }
            ENV.ENV_DEV -> {
                ENV_CONSTANT.ENV_DEV
            }
            ENV.ENV_TEST -> {
                ENV_CONSTANT.ENV_TEST
            }
        }, withCloudConfig)
        // Cloud config starts only after WebApiSdk.init has returned, and is skipped entirely when
        // the flag is false.
        if (withCloudConfig) {
            initCloudConfig(context, env)
        }
    }

    fun isGameSdkUrl(url: String): Boolean {
        return true
    }

    fun openUrl(context: Context, url: String) {
        openUrl(context, url, null)
    }

    fun openUrl(context: Context, url: String, title: String?) {
        Logger2.debugTagged("CloudConfigDemo", "goVipOperation -> url: $url")
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("gesdk_url", url)
        // The title extra is added only when non-null, so WebActivity sees it as absent rather
        // than as null.
        if (title != null) intent.putExtra("gesdk_title", title)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun trackInit(context: Context) {
        WebApiSdk.INSTANCE.trackInit(context)
        // The cast throws ClassCastException if the context's applicationContext is not an
        // Application.
        TrackInitializer.init(context.applicationContext as Application)
    }

    /**
     * 创建卡片视图
     * */
    fun getEmberCardView(context: Context, callback: EmberCardCallback? = null): View {
        return AmberCardHelper.getEmberCardView(context, callback)
    }

    fun refresh() {
        AmberCardHelper.refresh()
    }

    /**
     * 打开云控配置的VIP运营页面
     * */
    fun goVipOperation(context: Context) {
        // The second argument is a built-in URL passed along with the key; no title extra is set,
        // so this opens like the two-argument openUrl.
        val url = CloudConfigProxy.instance.getSingleStringCloudConfig(
            CloudConfigKey.KEY_VIP_OPERATION_PAGE,
            "https://activity.example/ie-activity/staticActivity/2pnVgd/htmls/2pnVgd.html?bizType=ie&actId=10002257&c=0&at=0&stb=0"
        )
        Logger2.infoTagged("EmpowermentCloudConfig", "goVipOperation -> url: $url")
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("gesdk_url", url)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun initCloudConfig(context: Context, env: ENV) {
        CloudConfigProxy.instance.init(context, when (env) {
            ENV.ENV_RELEASE -> {
                Env.RELEASE
            }
            ENV.ENV_DEV -> {
                Env.DEV
            }
            ENV.ENV_TEST -> {
                Env.TEST
            }
        })
    }

    /**
     * The caller's BaseConfig is changed in place and returned, not copied; a new BaseConfig is
     * created only when element is null.
     */
    fun initBaseConfig(context: Context, element: BaseConfig?): BaseConfig {
        val config = element ?: BaseConfig()
        if (config.mJsMethodAction == null) {
            config.jsMethodAction = object : JsMethodAction {
                // The gate reads config each time it is called, so an action set on config after
                // init still enables its methods. Share needs mCommonAction, the reserve methods
                // need mReserveAction, and the download methods need mDownloadAction;
                // isAppReservedAsync is always off and unknown names are on. Example: with only
                // mDownloadAction set, "download" gives true, "reserveApp" gives false, and
                // "anyOther" gives true.
                override fun checkMethodEnable(methodName: String): Boolean {
                    return when (methodName) {
                        "onMenuShare" -> {
                            config.mCommonAction != null
                        }
                        "isAppReserved" -> {
                            config.mReserveAction != null
                        }
                        "isAppReservedAsync" -> {
                            false
                        }
                        "reserveApp" -> {
                            config.mReserveAction != null
                        }
                        "cancelReserveApp" -> {
                            config.mReserveAction != null
                        }
                        "download" -> {
                            config.mDownloadAction != null
                        }
                        "downloadPause" -> {
                            config.mDownloadAction != null
                        }
                        "downloadCancel" -> {
                            config.mDownloadAction != null
                        }
                        "getAppDownloadProgress" -> {
                            config.mDownloadAction != null
                        }
                        "downloadContinue" -> {
                            config.mDownloadAction != null
                        }
                        else -> {
                            true
                        }
                    }
                }
            }
        }
        // The default network action returns UrlHost.getHost for the ENV_CONSTANT it is given.
        if (config.mNetworkAction == null) {
            config.networkAction = object : NetworkAction {
                override fun getHost(env: ENV_CONSTANT): String {
                    return UrlHost.getHost(env)
                }
            }
        }
        return config
    }


}
