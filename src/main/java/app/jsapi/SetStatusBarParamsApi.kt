/*
 * Handles a JavaScript bridge call that sets up the page's status bar. handle parses the JSON
 * parameter string and, only when the context is an Activity, posts applyStatusBarParams through
 * MainHandler. That method reads the optional keys and hands them, with bridgeView, to
 * PageStatusBarManager.applyBarConfig.
 */
package app.jsapi

import android.app.Activity
import android.content.Context
import app.log.core.Logger2
import app.os.version.MainHandler
import org.json.JSONException
import org.json.JSONObject
import sdk.jsbridge.BaseJsApi
import sdk.jsbridge.PageStatusBarManager

class SetStatusBarParamsApi : BaseJsApi() {

    /**
     * Invalid JSON leaves params null, so the call is dropped after the stack trace is printed. A
     * non-Activity context is only logged. The result is always null, and the bar changes later,
     * after this method has returned.
     */
    override fun handle(context: Context, parameters: String?): Any? {
        var params: JSONObject? = null
        try {
            params = JSONObject(parameters)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (params != null) {
            if (context is Activity) {
                // 解析参数并设置沉浸式状态栏
                Logger2.debugTagged(TAG, "webView.context is a Activity, set immersive status bar")
                MainHandler.get().post { applyStatusBarParams(context, params) }
            } else {
                Logger2.debugTagged(TAG, "webView.context is not a Activity, can not set immersive status bar")
            }
        }
        return null
    }
    /**
     * Each key is read only when present, so absent keys reach applyBarConfig as null. Values are
     * passed on as strings and are not parsed here. The cast to Activity relies on handle having
     * checked the context type before posting.
     */
    private fun applyStatusBarParams(context: Context, params: JSONObject) {
        var showTitle: String? = null
        var state_color: String? = null
        var isFullscreen: String? = null
        var naviColor: String? = null
        var fontColor: String? = null
        if (params.has("showTitle")) {
            showTitle = params.getString("showTitle")
            Logger2.debugTagged(TAG, "showTitle: $showTitle")
        }
        if (params.has("fullScreen")) {
            isFullscreen = params.getString("fullScreen")
            Logger2.debugTagged(TAG, "fullScreen: $isFullscreen")
        }
        if (params.has("stateColor")) {
            state_color = params.getString("stateColor")
            Logger2.debugTagged(TAG, "stateColor: $state_color")
        }
        if (params.has("fontColor")) {
            fontColor = params.getString("fontColor")
            Logger2.debugTagged(TAG, "fontColor: $fontColor")
        }
        if (params.has("naviColor")) {
            naviColor = params.getString("naviColor")
            Logger2.debugTagged(TAG, "naviColor: $naviColor")
        }
        // 设置沉浸式式状态栏
        PageStatusBarManager.applyBarConfig(context as Activity, bridgeView, showTitle, isFullscreen, state_color, fontColor, naviColor)
    }
    companion object {
        const val TAG = "SetStatusBarParamsApi"
    }
}
