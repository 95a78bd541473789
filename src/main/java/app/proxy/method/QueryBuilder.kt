/*
 * Builds one cloud-config query for a config code and returns the result directly or as an
 * Observable. Conditions and a default value are gathered first through chained calls. One of the
 * four terminal methods then records the entity class and, for the list methods, the List type.
 * That method checks the default against those types and hands everything to QueryExecutor as a
 * QueryParams.
 */
package app.proxy.method

import app.cloudconfig.adapter.QueryExecutor
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.observable.Observable
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * Instances come only from Factory.create.
 */
class QueryBuilder private constructor(
    private val cloudConfig: CloudConfigCtrl,
    private val configCode: String
) {
    /**
     * Exact-match conditions; putAll overwrites a value when a key repeats.
     */
    private val queryMap = ConcurrentHashMap<String, String>()
    private val queryLike = ConcurrentHashMap<String, String>()
    /**
     * Null means no default, so checkDefaultValue does nothing.
     */
    private var defaultValue: Any? = null
    /**
     * Only the list methods set this, and nothing clears it, so it stays List for later calls on
     * the same builder.
     */
    private var collectionType: Type? = null
    private var entityType: Class<*> = Any::class.java

    // Ensures the default value matches the requested entity or list type
    private fun checkDefaultValue() {
        defaultValue?.let {
            if (collectionType != null) {
                if (defaultValue is List<*>) {
                    val flag = (defaultValue as List<*>).run {
                        if (isNotEmpty())
                            // Only the first element is checked, and that element's class must be
                            // entityType or a subclass of it. An empty list always passes.
                            entityType.isAssignableFrom(first()!!::class.java)
                        else true
                    }
                    if (!flag) {
                        throw IllegalArgumentException("QueryParams -> DefaultValue Error: $defaultValue must be typeOf List<$entityType>")
                    }
                } else {
                    throw IllegalArgumentException("QueryParams -> DefaultValue Error: $defaultValue must be typeOf $collectionType")
                }
            } else if (!entityType.isAssignableFrom(defaultValue!!::class.java)) {
                throw IllegalArgumentException("QueryParams -> DefaultValue Error: $defaultValue must be typeOf $entityType")
            }
        }
    }

    /**
     * Passes true to buildCall and then forces the result non-null, so a null from execute throws
     * NullPointerException.
     */
    private fun <R> observeQuery(): Observable<R> {
        val callAdapter = QueryExecutor.buildCall(
            cloudConfig,
            configCode,
            true
        )

        val params = QueryParams(
            configCode = configCode,
            queryMap = queryMap,
            queryLike = queryLike,
            defaultValue = defaultValue,
            types = listOf(Observable.javaClass, collectionType ?: entityType, entityType)
        )

        return callAdapter.execute(params)!!
    }

    /**
     * The result is whatever execute returns, cast unchecked to R.
     */
    private fun <R> executeQuery(): R? {

        val callAdapter = QueryExecutor.buildCall(
            cloudConfig,
            configCode
        )

        val params = QueryParams(
            configCode = configCode,
            queryMap = queryMap,
            queryLike = queryLike,
            defaultValue = defaultValue,
            types = collectionType?.let { listOf(it, it, entityType) }
                ?: listOf(entityType, entityType, entityType)
        )

        return callAdapter.execute(params)
    }

    /**
     * The value is not validated here, only when a terminal method runs.
     */
    fun setDefaultValue(value: Any): QueryBuilder {
        this.defaultValue = value
        return this
    }

    fun <T> observeEntity(entityClass: Class<T>): Observable<T> {
        // The type must be set before checkDefaultValue, which reads it.
        this.entityType = entityClass
        checkDefaultValue()

        return observeQuery()
    }

    fun <T> observeList(entityClass: Class<T>): Observable<List<T>> {
        this.collectionType = List::class.java
        this.entityType = entityClass
        checkDefaultValue()

        return observeQuery()
    }

    fun <T> queryEntity(entityClass: Class<T>): T? {
        this.entityType = entityClass
        checkDefaultValue()

        return executeQuery()
    }

    fun <T> queryList(entityClass: Class<T>): List<T>? {
        this.collectionType = List::class.java
        this.entityType = entityClass
        checkDefaultValue()

        return executeQuery()
    }

    fun addQueryMap(condition: Map<String, String>): QueryBuilder {
        queryMap.putAll(condition)
        return this
    }

    fun addQueryLike(condition: Map<String, String>): QueryBuilder {
        queryLike.putAll(condition)
        return this
    }

    companion object Factory {

        fun create(cloudConfig: CloudConfigCtrl, configCode: String): QueryBuilder {
            return QueryBuilder(cloudConfig, configCode)
        }
    }
}
