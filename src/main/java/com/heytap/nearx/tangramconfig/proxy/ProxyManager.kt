/*
 * Creates Java dynamic proxies for service interfaces and sends each proxied call to a
 * ServiceMethod, which is parsed once per reflective Method and then cached. An interface
 * assignable to FileService skips the proxy and gets one lazily built FileServiceImpl. Config id
 * and type for a service class come from its registered ConfigParser, or the default parser when
 * none is registered, and are stored in configServiceCache, which registerConfigInfo can fill
 * ahead of time. A parameter annotation is handled by the first registered AnnotationParser that
 * supports it.
 */
package com.heytap.nearx.tangramconfig.proxy

import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import app.annotation.AnnotationParser
import app.api.ConfigParser
import app.api.FileService
import app.api.ConfigParserRegister
import com.heytap.nearx.tangramconfig.impl.FileServiceImpl
import com.heytap.nearx.tangramconfig.util.TypeUtils
import app.proxy.ParameterHandler
import app.proxy.ServiceMethod
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Des: api管理器
 */

internal class ProxyManager(private val cloudConfigCtrl: RalriVoCtrl) : ConfigParser, ConfigParserRegister {

    private val serviceMethodCache = ConcurrentHashMap<Method, ServiceMethod<Any>>()
    private val parameterAnnotationHandlers = CopyOnWriteArrayList<AnnotationParser>()
    private val configParserMap = ConcurrentHashMap<Class<*>, ConfigParser>()
    /**
     * Once a class has an entry here, neither configInfo nor registerConfigInfo replaces it, and
     * clear leaves this map untouched.
     */
    private val configServiceCache = ConcurrentHashMap<Class<*>, Pair<String, Int>>()
    private val fileServiceLazy = lazy { FileServiceImpl(cloudConfigCtrl, cloudConfigCtrl.logger) }

    /**
     * A precomputed pair from registerConfigInfo takes priority over any parser, because the cache
     * is checked first.
     */
    override fun configInfo(service: Class<*>): Pair<String, Int> {
        return if (configServiceCache.containsKey(service)) {
            configServiceCache[service]!!
        } else {
            val pair = configParserMap[service]?.configInfo(service)
                    ?: ConfigParser.defaultParser().configInfo(service)
            configServiceCache[service] = pair
            pair
        }
    }

    override fun registerConfigParser(configParser: ConfigParser?, apiEnv: Env, logger: Logger, vararg clazz: Class<*>) {
        configParser?.let {
            for (cla in clazz) {
                // Only a non-null custom parser is checked here, so each class's config code is
                // validated before it is mapped.
                val configCode = it.configInfo(cla).first
                if (configCode.isNullOrEmpty()) {
                    TypeUtils.logError("custom configParser " + cla.name +
                            " configCode must not be null or empty !!!", apiEnv, logger)
                }
            }
        }
        // Classes that already have a parser keep it. Registering A and B when A is already mapped
        // adds only B, and a null configParser maps B to the default parser.
        val newlyAdded = ArrayList<Class<*>>()
        clazz.forEach {
            if (!configParserMap.containsKey(it)) newlyAdded.add(it)
        }
        newlyAdded.forEach {
            configParserMap[it] = configParser ?: ConfigParser.defaultParser()
        }
    }

    fun clear() {
        serviceMethodCache.clear()
        parameterAnnotationHandlers.clear()
        configParserMap.clear()
    }

    internal val fileService by fileServiceLazy

    /**
     * The configId is passed to every ServiceMethod call made through this proxy.
     */
    internal fun <T> newProxy(service: Class<T>, configId: String? = null, configType: Int = 1): T{
        TypeUtils.checkService(service)
        if (FileService::class.java.isAssignableFrom(service)){
            @Suppress("UNCHECKED_CAST")
            return fileService as T
        }
        @Suppress("UNCHECKED_CAST")
        return Proxy.newProxyInstance(
            service.classLoader,
            arrayOf<Class<*>>(service),
            object : InvocationHandler{

                private val emptyArgs: Array<Any?> = arrayOf()

                override fun invoke(proxy: Any, method: Method, os: Array<Any>?): Any? {
                    // Methods declared by Object, such as equals, hashCode and toString, run on
                    // the handler object itself and are never parsed as service methods.
                    return if (method.declaringClass == Any::class.java) {
                        method.invoke(this, *(os ?: emptyArgs))
                    } else loadServiceMethod(method)
                            .invoke(configId, os ?: emptyArgs as Array<Any>)
                }
            }
        ) as T
    }

    /**
     * Synchronizing makes the cache check and the store one step, so concurrent first calls parse
     * a given Method only once.
     */
    @Synchronized
    private fun loadServiceMethod(method: Method): ServiceMethod<*> {
        var result = serviceMethodCache[method]
        if (result == null) {
            result = ServiceMethod.COMPANION.parseAnnotations<Any>(cloudConfigCtrl, method)
            serviceMethodCache[method] = result
        }
        return result
    }

    fun <H> parseParamsHandler(method: Method, p: Int, type: Type, annotations: Array<Annotation>, annotation: Annotation): ParameterHandler<H>?{

        // Registration order sets priority, and the result is null when no parser supports the
        // annotation.
        val annotationParser = parameterAnnotationHandlers.firstOrNull { parser ->
            parser.isSupport(annotation)
        }
        return annotationParser?.parseParamAnnotationHandler(
            cloudConfigCtrl,
            method,
            p,
            type,
            annotations,
            annotation
        )
    }

    fun registerAnnotationParser(annotationParser: AnnotationParser){
        if (!parameterAnnotationHandlers.contains(annotationParser))
            parameterAnnotationHandlers.add(annotationParser)
    }

    fun registerConfigInfo(service: Class<*>, configId: String, configType: Int = 0) {
        // A duplicate registration only logs the pair that is already stored and keeps it.
        if (!configServiceCache.containsKey(service))
            configServiceCache[service] = (configId to configType)
        else cloudConfigCtrl.logger
                .log("ProxyManager", "you have already registered $service, ${configServiceCache[service]}")

    }
}
