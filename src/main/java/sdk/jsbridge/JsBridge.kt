/*
 * Exposes methods to a web page's JavaScript and dispatches each call to a BridgeApi handler class
 * looked up by name in JsApiRegistry. Every call creates a fresh handler instance through
 * reflection. When the handler is a BaseJsApi, it also receives the view, the callback name stored
 * by initListener, the URL set by setUrl and the method name. For these to be seen, initListener
 * and setUrl must run before invoke or invokeAsync. The "params" value of the request reaches
 * handle or handleAsync as a JSON string, and synchronous results come back wrapped under "ret".
 */
package sdk.jsbridge

import android.content.Context
import android.webkit.JavascriptInterface
import app.jsapi.BridgeApi
import app.log.core.Logger2
import app.os.version.ReflectUtil
import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView
import com.oplus.game.empowerment.sdk.base.StatisticsInterface
import org.json.JSONException
import org.json.JSONObject

class JsBridge(context: Context, view: IISCBridgeView?) {


    private val TAG: String = "CommonNativeApi"
    /**
     * Null until JavaScript calls initListener; it is then passed to every BaseJsApi handler
     * created afterwards.
     */
    internal var jsCallBack: String? = null
    private var url: String? = null
    private var context: Context? = context
    private var view: IISCBridgeView? = view

    fun setUrl(url: String?) {
        this.url = url
    }


    @JavascriptInterface
    fun getDeviceInfo(): String {
        Logger2.debug("JavascriptInterface", "getDeviceInfo")
        return "getDeviceInfo return"
    }

    @JavascriptInterface
    fun init() {
    }

    @JavascriptInterface
    fun initListener(callBack: String?) {
        Logger2.debug(callBack)
        this.jsCallBack = callBack
    }


    /**
     * Example: {"method":"foo","params":{"a":1}} runs the handler registered as foo with args
     * {"a":1} and returns {"ret":<result>}.
     */
    @JavascriptInterface
    fun invoke(invokeGson: String): String {
        var rq: Any?
        try {
            Logger2.debug("$invokeGson, args = ")
            val jsonObject = JSONObject(invokeGson)
            val method = jsonObject["method"] as String
            val cls = JsApiRegistry.instance.findApiClass(method)
            rq = null
            val obj = cls?.newInstance()
            // An unregistered name leaves obj null, so this cast throws, the catch below runs and
            // the caller gets {"ret":null}.
            val subClass = obj as BridgeApi
            if (subClass is BaseJsApi) {
                (subClass as BaseJsApi).setJsView(view)
                subClass.setJsCallBack(jsCallBack)
                subClass.setUrl(url)
                subClass.setMethodValue(method)
            }
            val ctx = context
            // Without a context rq stays null, and putting null into org.json removes the key, so
            // the result is {}.
            if (ctx != null) {
                var args: String? = null
                if (jsonObject.has("params")) {
                    args = jsonObject["params"].toString()
                }
                rq = subClass.handle(ctx, args)
            }
        } catch (e: Exception) {
            Logger2.error(TAG, e)
            // JSONObject.NULL keeps the "ret" key present, so a failure reads {"ret":null} rather
            // than {}.
            rq = JSONObject.NULL
        }
        val resultObj = JSONObject()
        try {
            resultObj.put("ret", rq)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return resultObj.toString()
    }

    @JavascriptInterface
    fun invokeAsync(method: String?, args: String?, callbackId: String?): Boolean {
        return try {
            Logger2.debug("$method, args = $args, callbackId = $callbackId")
            val jsonObject = JSONObject(args)
            val method = jsonObject["method"] as String
            val cls = JsApiRegistry.instance.findApiClass(method)
            val obj = cls?.newInstance()
            val subClass = obj as BridgeApi
            if (subClass is BaseJsApi) {
                (subClass as BaseJsApi).setJsView(view)
                subClass.setJsCallBack(jsCallBack)
                subClass.setUrl(url)
                subClass.setMethodValue(method)
            }
            val json = if (jsonObject.has("params")) {
                jsonObject["params"].toString()
            } else {
                null
            }
            val ctx = context
            if (ctx != null) {
                subClass.handleAsync(ctx, json, callbackId)
                true
            } else {
                true
            }
        } catch (e: java.lang.Exception) {
            Logger2.error(TAG, e)
            false
        }
    }

    @JavascriptInterface
    fun _log(content: String?) {
        // Logs content as a statistics event under "remark"; if ReflectUtil yields no instance,
        // nothing is sent.
        val statistics =
            ReflectUtil.instance.newInstance(StatisticsInterface::class.java, "") as StatisticsInterface?

        val params = HashMap<String?, String?>()
        params.put("remark", content)
        statistics?.onStatistics(this.context, "100160", "6104", params)
    }

    /**
     * 获取当前接口支持的公共常规接口
     */
    @JavascriptInterface
    fun getCommonMethodList(): String? {
        // The handler registered under this fixed name runs with no params, and its result is read
        // as a String; a missing context returns null.
        val cls = JsApiRegistry.instance.findApiClass("getCommonMethodList")
        var subObj: Any? = null;
        var result: String? = null;

        try {
            if (cls != null) {
                subObj = cls.newInstance()
            }
            val jsApiSupport = subObj as BridgeApi
            val ctx = context
            if (ctx != null) {
                result = jsApiSupport.handle(ctx, null) as String?
            }
        } catch (e: IllegalAccessException) {
            Logger2.error(TAG, e)
        }
        return result
    }

    /**
     * 获取当前接口支持的公共监听接口
     */
    @JavascriptInterface
    fun getCommonListenerList(): String? {
        val cls = JsApiRegistry.instance.findApiClass("getCommonListenerList")
        var subObj: Any? = null;
        var result: String? = null;

        try {
            if (cls != null) {
                subObj = cls.newInstance()
            }
            val jsApiSupport = subObj as BridgeApi
            val ctx = context
            if (ctx != null) {
                result = jsApiSupport.handle(ctx, null) as String?
            }
        } catch (e: IllegalAccessException) {
            Logger2.error(TAG, e)
        }
        return result
    }


    /**
     * 获取当前接口支持的公共异步接口
     */
    @JavascriptInterface
    fun getCommonAsyncList(): String? {
        val cls = JsApiRegistry.instance.findApiClass("getCommonAsyncList")
        var subObj: Any? = null;
        var result: String? = null

        try {
            if (cls != null) {
                subObj = cls.newInstance()
            }
            val jsApiSupport = subObj as BridgeApi
            val ctx = context
            if (ctx != null) {
                result = jsApiSupport.handle(ctx, null) as String?
            }
        } catch (e: IllegalAccessException) {
            Logger2.error(TAG, e)
        }
        return result
    }


}
