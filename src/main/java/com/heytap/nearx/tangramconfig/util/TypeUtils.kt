/*
 * Collects static helpers for the config proxies. It covers Java reflection over generic types
 * (raw classes, type arguments, supertypes, unresolved variables) and error builders that name the
 * failing method and parameter. It also has small Android checks for the main thread and
 * connectivity. The type helpers recurse through the Type subclasses, and the parameter error
 * builds on the method error so both share one message format.
 */
package com.heytap.nearx.tangramconfig.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.Env
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

/**
 * Reflection and environment helpers of the config proxies.
 */
object TypeUtils {

    @JvmStatic
    fun isMainThread(): Boolean = Looper.getMainLooper() == Looper.myLooper()

    @JvmStatic
    fun applicationContext(context: Context): Context? = context.applicationContext

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        // A missing connectivity service counts as offline; otherwise only an active network that
        // is currently connected counts as online.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Maps any Type to its erased Class. For example, List<String> gives List, List<String>[]
     * gives List[] (built from a zero-length array), a type variable gives Object, and a wildcard
     * gives the class of its first upper bound.
     */
    @JvmStatic
    fun getRawType(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as Class<*>
        is GenericArrayType -> java.lang.reflect.Array.newInstance(getRawType(type.genericComponentType), 0).javaClass
        is TypeVariable<*> -> Any::class.java
        is WildcardType -> getRawType(type.upperBounds[0])
        else -> throw IllegalArgumentException("Expected a Class, ParameterizedType or GenericArrayType, but <$type> is of type ${type.javaClass.name}")
    }

    @JvmStatic
    fun getParameterType(index: Int, type: ParameterizedType): Type {
        val types = type.actualTypeArguments
        // Throws IllegalArgumentException for an index outside the type arguments; for example, on
        // Map<K, V> index 1 is fine but 2 fails.
        require(index in types.indices) { "Index $index not in range [0,${types.size}) for $type" }
        return types[index]
    }

    @JvmStatic
    fun getParameterUpperBound(index: Int, type: ParameterizedType): Type {
        val paramType = getParameterType(index, type)
        // A wildcard such as "? extends Number" yields Number; any other argument comes back
        // unchanged.
        return if (paramType is WildcardType) paramType.upperBounds[0] else paramType
    }

    /** The generic form of [toResolve], a supertype of [rawType], as [context] sees it. */
    @JvmStatic
    fun getSupertype(context: Type, rawType: Class<*>, toResolve: Class<*>): Type {
        // Searches the direct interfaces first when the target is an interface, then walks the
        // superclass chain. Each hop recurses with the generic form of the next type so type
        // arguments stay attached, and the raw target class is returned when nothing matches.
        if (toResolve == rawType) return context
        if (toResolve.isInterface) {
            rawType.interfaces.forEachIndexed { i, it ->
                if (it == toResolve) return rawType.genericInterfaces[i]
                if (toResolve.isAssignableFrom(it)) return getSupertype(rawType.genericInterfaces[i], it, toResolve)
            }
        }
        var raw: Class<*> = rawType
        while (raw != Any::class.java) {
            val superclass = raw.superclass ?: break
            if (superclass == toResolve) return raw.genericSuperclass
            if (toResolve.isAssignableFrom(superclass)) return getSupertype(raw.genericSuperclass, superclass, toResolve)
            raw = superclass
        }
        return toResolve
    }

    @JvmStatic
    fun hasUnresolvableType(type: Type?): Boolean = when (type) {
        is Class<*> -> false
        is ParameterizedType -> type.actualTypeArguments.any { hasUnresolvableType(it) }
        is GenericArrayType -> hasUnresolvableType(type.genericComponentType)
        is TypeVariable<*>, is WildcardType -> true
        else -> true
    }

    @JvmStatic
    fun hasTypeVariableOrWildcard(type: Type?): Boolean = hasUnresolvableType(type)

    @JvmStatic
    fun methodError(method: Method, message: String, vararg args: Any?): RuntimeException =
        methodError(method, null, message, *args)

    @JvmStatic
    fun methodError(method: Method, cause: Throwable?, message: String, vararg args: Any?): RuntimeException =
        IllegalArgumentException(
            String.format(message, *args) + "\n    for method " + method.declaringClass.simpleName + "." + method.name,
            cause
        )

    /**
     * For example, p = 0 with message "bad %s" and argument x gives "bad x (parameter #1)"
     * followed by the "for method" line.
     */
    @JvmStatic
    fun parameterError(method: Method, p: Int, message: String, vararg args: Any?): RuntimeException =
        methodError(method, String.format(message, *args) + " (parameter #" + (p + 1) + ")")

    @JvmStatic
    fun <T> checkService(service: Class<T>) {
        require(service.isInterface) { "API declarations must be interfaces." }
    }

    @JvmStatic
    fun logError(message: String, env: Env, logger: Logger) {
        logger.error("TypeUtils($env)", message)
    }
}
