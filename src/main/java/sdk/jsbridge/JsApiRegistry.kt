/*
 * Keeps three maps from JS method names to implementing classes (synchronous, asynchronous and
 * listener) inside one lazily created shared instance. Every registration first passes the name
 * through the JS method action from ActionManager: a name it reports as disabled is never stored,
 * and with no action set every name is accepted. Lookup checks the synchronous map first, then the
 * listener map, then the async map, so a name registered in several maps resolves to the first one
 * found. Callers read the key sets to list the supported names.
 */
package sdk.jsbridge

import app.log.core.Logger2
import com.oplus.game.empowerment.jsapi.jsbridge.CommonJsApiRegistry.ApiType
import sdk.config.ActionManager

/**
 * JS 接口注册表，按同步、异步、监听三类保存方法名与实现类的对应关系
 * 单例模式模拟静态类
 */
class JsApiRegistry private constructor() {
    /**
     * The holder is initialised only on the first read of instance, so the registry is built
     * lazily and the JVM's class initialisation creates it once.
     */
    private object SingletonHolder {
        val registry: JsApiRegistry = JsApiRegistry()
    }

    /**
     * Registering a name again overwrites its class; a stored null class is treated by
     * findApiClass as absent and lookup falls through to the next map.
     */
    private val apiRegistry: HashMap<String?, Class<*>?> = HashMap()
    private val listenerRegistry: HashMap<String?, Class<*>?> = HashMap()
    private val asyncRegistry: HashMap<String?, Class<*>?> = HashMap()


    /**
     * 判断当前方法是否被屏蔽
     */
    private fun isMethodEnabled(method: String): Boolean {
        // No configured action means no filtering, so the method counts as enabled.
        var jsMethodAction = ActionManager.getJsMethodAction()
        return if (jsMethodAction == null) {
            true
        } else {
            val b = jsMethodAction.checkMethodEnable(method)
            b
        }
    }

    /**
     * Returns a new array copied from the current keys, so later registrations do not show up in
     * it.
     */
    fun getAsyncMethodNames(): Array<Any?> {
        return asyncRegistry.keys.toTypedArray<Any?>()
    }

    fun findApiClass(method: String?): Class<*>? {
        var rq = apiRegistry[method]
        if (rq == null) {
            rq = listenerRegistry[method]
        }
        if (rq == null) {
            rq = asyncRegistry[method]
        }
        if (rq == null) {
            //方法不存在
            Logger2.info("$method" + "不在注册表中")
        }
        // Null here means no map held a class for the name; the miss is logged first.
        return rq
    }

    fun getListenerMethodNames(): Array<Any?> {
        return listenerRegistry.keys.toTypedArray<Any?>()
    }

    fun getMethodNames(): Array<Any?> {
        return apiRegistry.keys.toTypedArray<Any?>()
    }

    fun registerApi(method: String, cls: Class<*>?) {
        if (isMethodEnabled(method)) {
            register(ApiType.TYPE_JSAPI_SUPPORT, method, cls)
        }
    }

    fun registerAsyncApi(method: String, cls: Class<*>?) {
        if (isMethodEnabled(method)) {
            register(ApiType.TYPE_JSAPI_SUPPORT_ASYNC, method, cls)
        }
    }

    fun registerListenerApi(method: String, cls: Class<*>?) {
        if (isMethodEnabled(method)) {
            register(ApiType.TYPE_JSAPI_SUPPORT_LISTENER, method, cls)
        }
    }

    /**
     * A type that matches no branch is ignored without storing anything.
     */
    private fun register(type: Int, method: String, cls: Class<*>?) {

        when (type) {
            ApiType.TYPE_JSAPI_SUPPORT -> {
                apiRegistry[method] = cls
            }

            ApiType.TYPE_JSAPI_SUPPORT_ASYNC -> {
                asyncRegistry[method] = cls
            }

            ApiType.TYPE_JSAPI_SUPPORT_LISTENER -> {
                listenerRegistry[method] = cls
            }
        }
    }

    companion object {
        val instance: JsApiRegistry
            get() = SingletonHolder.registry
    }

}
