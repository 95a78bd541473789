package sdk.jsbridge

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.webkit.WebView

import app.log.core.ErrorReporter
import app.log.core.Logger2
import app.os.version.MainHandler
import sdk.config.ActionManager

import com.oplus.game.empowerment.base.GameException
import com.oplus.game.empowerment.jsapi.jsbridge.CommonJsApiRegistry
import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView

import org.json.JSONException
import org.json.JSONObject

import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Binds an IISCBridgeView and its Activity to one lazily created JsBridge proxy, loads the bridge
 * script from assets, and pushes theme changes and status-bar settings taken from URL parameters.
 */
class IscBridge {
    private val tag = "ISCBridge"
    /**
     * Set by either bind method; it is passed to the proxy when the proxy is first created and
     * targets theme-change calls.
     */
    private var view:IISCBridgeView? = null
    private var commonNativeApiProxy: JsBridge? = null
    var jsStr: String = ""
        private set

    init {
        Logger2.debug(tag,"init")
        CommonJsApiRegistry.Companion.init()
    }

    /**
     * Any exception thrown while parsing is reported and turned into null, so callers see the same
     * result as for an absent parameter.
     */
    private fun getUrlParam(url: String?, name: String): String? {
        try {
            return Uri.parse(url).getQueryParameter(name)
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
            return null
        }
    }

    /**
     * Returns def both when the parameter is absent and when parsing throws.
     */
    private fun getUrlParamOrDefault(url: String?, name: String, def: String): String {
        try {
            return Uri.parse(url).getQueryParameter(name) ?: def
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
        }
        return def
    }

	/**
	 * Copies the asset into memory in 1024-byte chunks until read returns -1, then decodes the
	 * bytes with the platform default charset.
	 */
	private fun loadBridgeScript(context: Context) {
		try {
			val ins = context.assets?.open("__ISCbridge.js")
			val buffer = ByteArray(1024)
			val baos = ByteArrayOutputStream()
			while (true) {
				val len = ins?.read(buffer)
				if (len != null) {
					if (len <= 0) {
						// jsStr is only replaced after the whole asset has been read, so a failed
						// read leaves the previous script in place.
						jsStr = baos.toString()
						ins.close()
						baos.close()
						return
					}
					baos.write(buffer, 0, len)
				}
			}
		} catch (e: IOException) {
			ErrorReporter.report(e)
		}
	}

    @SuppressLint("JavascriptInterface")
    fun getJavaScriptInterface(context: Context): JsBridge {
        Logger2.debug(tag,"addJavaScriptInterface")
        return getOrCreateNativeApiProxy(context)
    }

    /**
     * Unlike bindWebView, this does not register the interface; the caller gets the proxy through
     * getJavaScriptInterface.
     */
    fun bindView(activity: Activity, view: IISCBridgeView) {
        Logger2.debug(tag,"bindView")

        this.view = view
        this.activity = activity
        loadBridgeScript(activity)
    }

    /**
     * The view is stored before the Activity check, so it stays set even when GameException is
     * thrown.
     */
    fun bindWebView(webView: WebView, view: IISCBridgeView) {
        Logger2.debug(tag,"bindView")
        this.view = view
        if (webView.context !is Activity) {
            throw GameException("50001", "must bind with activity")
        }
        this.activity = webView.context as Activity
        loadBridgeScript(webView.context)
        // The proxy is created here with the view assigned above; later binds reuse that proxy and
        // its original view.
        webView.addJavascriptInterface(getOrCreateNativeApiProxy(webView.context), getJsInterfaceName())
    }

    fun getJsInterfaceName(): String {
        return "__ISCbridge__"
    }

    /**
     * Creates the proxy only once; after that the context argument is ignored.
     */
    fun getOrCreateNativeApiProxy(context: Context): JsBridge {
        if (null == commonNativeApiProxy) {
            commonNativeApiProxy = JsBridge(context,view)
        }
        return commonNativeApiProxy!!
    }

    fun getView(): IISCBridgeView? {
        return view
    }

    private var activity: Activity? = null



    /**
     * Requires the proxy to exist already, otherwise the !! calls throw. For a zh_CN locale it
     * sends
     * {"method":"onThemeChange","params":{"systemLanguage":"zh","languageIsChinese":true,...}} to
     * the proxy's jsCallBack.
     */
    fun notifyThemeChanged(mContext: Context, newConfig: Configuration) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("method", "onThemeChange")
            val params = JSONObject()
            val nowLocale = newConfig.locale
            val systemLanguage = nowLocale.language
            params.put("systemLanguage", systemLanguage)
            params.put("languageIsChinese", systemLanguage.contains("zh"))
            val themeMode: String
            // Masking keeps only the night bits, so a uiMode of UI_MODE_TYPE_NORMAL plus
            // UI_MODE_NIGHT_YES still selects "dark" and colorPrimaryDark.
            val isNightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            if (isNightMode) {
                themeMode = "dark"
                params.put("themeColor", ActionManager.get(mContext)?.colorPrimaryDark)
            } else {
                themeMode = "normal"
                params.put("themeColor", ActionManager.get(mContext)?.colorPrimary)
            }
            params.put("themeMode", themeMode)
            jsonObject.put("params", params)
            Logger2.verbose(jsonObject.toString())
            // Builds a javascript: URL that calls the callback with the JSON text as its single
            // argument.
            view?.loadUrl("javascript:" + commonNativeApiProxy!!.jsCallBack + "( " + jsonObject + " )")
            Logger2.debug(commonNativeApiProxy!!.jsCallBack + "---" + jsonObject)
        } catch (e: JSONException) {
            ErrorReporter.report(e)
        }
    }

    fun setImmersiveStatusBar(context: Context, url: String?) {
        // The URL is stored on the proxy even when the context is not an Activity.
        commonNativeApiProxy!!.setUrl(url)
        if (context is Activity) {
            Logger2.debugTagged(tag, "webView.context is a Activity, set immersive status bar")
            // Parameters are read and applied on the main thread; a missing "at" becomes "1" and a
            // missing "stb" becomes "0".
            MainHandler.get().post(Runnable{
                val activity = context as Activity
                val at = getUrlParamOrDefault(url, "at", "1")
                val stb = getUrlParamOrDefault(url, "stb", "0")
                val tc = getUrlParam(url, "tc")
                val fc = getUrlParam(url, "fc")
                val nc = getUrlParam(url, "nc")
                PageStatusBarManager.applyBarConfig(activity, view, at, stb, tc, fc, nc)
            })
        } else {
            Logger2.debugTagged(tag, "webView.context is not a Activity, can not set immersive status bar")
        }
    }

    /**
     * Only logs; the view, activity and cached proxy remain referenced.
     */
    fun unbind() {
        Logger2.debug(tag,"unbind")
    }

    companion object
}
