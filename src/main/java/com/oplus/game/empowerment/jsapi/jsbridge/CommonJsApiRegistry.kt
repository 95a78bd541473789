/*
 * Maps the method names that a web page calls to the API classes that run them, all in the one
 * registry from JsApiRegistry.instance. init registers 36 names as plain calls, isAppReservedAsync
 * as an async call and onThemeChange as a listener. A page call reaches its class only after init
 * has run.
 */
package com.oplus.game.empowerment.jsapi.jsbridge


import app.jsapi.AccountTokenApi
import app.jsapi.AppInfoApi
import app.jsapi.AppInstalledApi
import app.jsapi.CloseViewApi
import app.jsapi.CommonAsyncListApi

import app.jsapi.DeviceIdApi
import app.jsapi.DeviceInfoApi
import app.jsapi.DownloadApi
import app.jsapi.DownloadCancelApi
import app.jsapi.DownloadContinueApi
import app.jsapi.DownloadPauseApi
import app.jsapi.DownloadProgressApi
import app.jsapi.HideTitleApi
import app.jsapi.JumpApi
import app.jsapi.LaunchAppApi
import app.jsapi.ListenerListApi
import app.jsapi.LocaleApi
import app.jsapi.LoginApi
import app.jsapi.LoginStatusApi
import app.jsapi.MessageApi
import app.jsapi.MethodEnableApi
import app.jsapi.MethodListApi
import app.jsapi.NetworkInfoApi
import app.jsapi.OpenUrlApi
import app.jsapi.RefreshTokenApi
import app.jsapi.RefreshViewApi
import app.jsapi.ReserveApi
import app.jsapi.ReserveAppApi
import app.jsapi.ReserveCheckApi
import app.jsapi.ReserveSubscribeApi
import app.jsapi.SetPageTitleApi
import app.jsapi.SetStatusBarParamsApi
import app.jsapi.ShareApi
import app.jsapi.SupportDownloadApi
import app.jsapi.SystemQueryApi
import app.jsapi.ThemeApi
import app.jsapi.ThemeChangeApi
import app.jsapi.TrackApi2
import sdk.jsbridge.JsApiRegistry

/**
 * The page's method names and the API class each one runs.
 */
class CommonJsApiRegistry {

    /**
     * Codes for the three kinds of registration: plain, async and listener.
     */
    object ApiType {
        const val TYPE_JSAPI_SUPPORT = 1
        const val TYPE_JSAPI_SUPPORT_ASYNC = 2
        const val TYPE_JSAPI_SUPPORT_LISTENER = 3
    }

    companion object {
        fun init() {
            val registry = JsApiRegistry.instance
            // Each string is the exact name that the page uses; the class after it is what runs
            // for that name.
            registry.registerApi("getCommonMethodList", MethodListApi::class.java)
            registry.registerApi("getCommonListenerList", ListenerListApi::class.java)
            registry.registerApi("getCommonAsyncList", CommonAsyncListApi::class.java)
            registry.registerApi("isMethodEnable", MethodEnableApi::class.java)
            registry.registerApi("closeView", CloseViewApi::class.java)
            registry.registerApi("hideTitle", HideTitleApi::class.java)
            registry.registerApi("setPageTitle", SetPageTitleApi::class.java)
            registry.registerApi("refreshView", RefreshViewApi::class.java)
            registry.registerApi("setStatusBarParams", SetStatusBarParamsApi::class.java)
            registry.registerApi("openUrl", OpenUrlApi::class.java)
            registry.registerApi("jump", JumpApi::class.java)
            registry.registerApi("launchApp", LaunchAppApi::class.java)
            // Account names, followed by app, device, network, locale and theme queries.
            registry.registerApi("doLogin", LoginApi::class.java)
            registry.registerApi("refreshToken", RefreshTokenApi::class.java)
            registry.registerApi("isLogin", LoginStatusApi::class.java)
            registry.registerApi("getAccountToken", AccountTokenApi::class.java)
            registry.registerApi("getAppInfo", AppInfoApi::class.java)
            registry.registerApi("getDeviceId", DeviceIdApi::class.java)
            registry.registerApi("getDeviceInfo", DeviceInfoApi::class.java)
            registry.registerApi("getNetworkInfo", NetworkInfoApi::class.java)
            registry.registerApi("getLocale", LocaleApi::class.java)
            registry.registerApi("getTheme", ThemeApi::class.java)
            registry.registerApi("querySystem", SystemQueryApi::class.java)
            registry.registerApi("isSupportDownload", SupportDownloadApi::class.java)
            registry.registerApi("isAppInstalled", AppInstalledApi::class.java)
            // Download control names, with the progress query at the end of the group.
            registry.registerApi("download", DownloadApi::class.java)
            registry.registerApi("downloadPause", DownloadPauseApi::class.java)
            registry.registerApi("downloadContinue", DownloadContinueApi::class.java)
            registry.registerApi("downloadCancel", DownloadCancelApi::class.java)
            registry.registerApi("getAppDownloadProgress", DownloadProgressApi::class.java)
            registry.registerApi("reserveApp", ReserveApi::class.java)
            registry.registerApi("cancelReserveApp", ReserveAppApi::class.java)
            registry.registerApi("isAppReserved", ReserveCheckApi::class.java)
            // isAppReserved is registered as a plain call above; this name carries the same check
            // through registerAsyncApi.
            registry.registerAsyncApi("isAppReservedAsync", ReserveSubscribeApi::class.java)
            registry.registerApi("onMenuShare", ShareApi::class.java)
            registry.registerApi("saveMessage", MessageApi::class.java)
            registry.registerApi("track", TrackApi2::class.java)
            // The one name registered through registerListenerApi.
            registry.registerListenerApi("onThemeChange", ThemeChangeApi::class.java)
        }
    }
}
