package com.heytap.nearx.tangramconfig

import java.util.concurrent.ConcurrentHashMap

/**
 * The components of one controller, one instance per interface.
 */
class NearXServiceManager {

    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T> regService(clazz: Class<T>, impl: T) {
        if (impl == null) services.remove(clazz) else services[clazz] = impl as Any
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getService(clazz: Class<T>): T? = services[clazz] as T?
}
