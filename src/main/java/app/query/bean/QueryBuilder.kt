/*
 * Collects exact-match and like-match string conditions for one config code, then passes them, an
 * optional default value and a list of target types to a query from QueryExecutor. The result
 * comes back directly from query and queryList, or wrapped in an Observable from observable and
 * observableList. Each terminal call reads the builder's current state, so conditions and the
 * default must be set first. It records the entity class (and, for the list forms, the List type),
 * checks the default against them, and only then builds the query.
 */
package app.query.bean

import app.config.entity.QueryExecutor
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.observable.Observable
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * Builds a query for a config code.
 * Conditions are collected with [where] and [whereLike], then run with
 * [query], [queryList], [observable] or [observableList].
 */
class QueryBuilder private constructor(
    private val cloudConfig: RalriVoCtrl,
    private val configCode: String
) {
    companion object {
        internal fun from(cloudConfig: RalriVoCtrl, configCode: String): QueryBuilder {
            return QueryBuilder(cloudConfig, configCode)
        }
    }

    private val queryLike: MutableMap<String, String> = ConcurrentHashMap()

    /**
     * Exact-match conditions; like queryLike, later where calls add to it, and a repeated key
     * overwrites the earlier value.
     */
    private val queryMap: MutableMap<String, String> = ConcurrentHashMap()

    private var defaultValue: Any? = null

    /**
     * Set to List only by the list forms and never cleared, so it stays set for any later terminal
     * call on the same builder.
     */
    private var collectionType : Type? = null

    /**
     * Starts as Any, so a default set before any terminal call would pass any type check.
     */
    private var entityType: Class<*> = Any::class.java

    /**
     * Rules for the default: with a collection type it must be a List whose first element's class
     * is entityType or a subclass of it (an empty list passes, a null first element throws
     * NullPointerException). Otherwise its own class must be entityType or a subclass. With no
     * default, nothing is checked.
     */
    private fun checkDefaultValue() {
        defaultValue?.apply {
            if (collectionType != null) {
                if (this is List<*>) {
                    // Only the first element is checked: with entityType String, listOf("a", 1)
                    // passes, and an empty list always passes.
                    if (this.isEmpty() || entityType.isAssignableFrom(this.first()!!::class.java)) return
                    throw IllegalArgumentException("QueryParams -> DefaultValue Error: ${this} must be typeOf List<$entityType>")
                } else {
                    throw IllegalArgumentException("QueryParams -> DefaultValue Error: ${this} must be typeOf ${collectionType}")
                }
            } else {
                if (entityType.isAssignableFrom(this::class.java)) return
                throw IllegalArgumentException("QueryParams -> DefaultValue Error: ${this} must be typeOf $entityType")
            }
        }
    }

    fun defaultValue(value: Any): QueryBuilder {
        defaultValue = value
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> observable(entityClass: Class<T>): Observable<T> {
        this.entityType = entityClass
        // Runs after entityType is assigned because the check reads it.
        checkDefaultValue()
        return realObservable<T>()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> observableList(entityClass: Class<T>): Observable<List<T>> {
        collectionType = List::class.java
        this.entityType = entityClass
        checkDefaultValue()
        return realObservable<List<T>>()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <R> realObservable(): Observable<R> {
        // Only this path passes true as the third argument. The type list is [Observable, outer
        // type, element type], e.g. observableList(Foo) gives [Observable, List, Foo] and
        // observable(Foo) gives [Observable, Foo, Foo].
        val queryEntitiy = QueryExecutor.newQuery<Any>(cloudConfig, configCode, true)
        return queryEntitiy.queryEntities<Observable<R>>(
            EntityQueryParams(
                configCode, queryMap, queryLike, defaultValue, null,
                listOf(Observable::class.java, collectionType ?: entityType, entityType)
            )
        ) as Observable<R>
    }

    @Suppress("UNCHECKED_CAST")
    private fun <R> realQuery(): R? {
        val queryEntitiy = QueryExecutor.newQuery<Any>(cloudConfig, configCode)
        // With no collection type the entity class fills both leading slots: query(Foo) sends
        // [Foo, Foo, Foo], while queryList(Foo) sends [List, List, Foo].
        val collectionType = collectionType ?: entityType
        return queryEntitiy.queryEntities(
            EntityQueryParams(
                configCode, queryMap, queryLike, defaultValue, null,
                listOf(collectionType, collectionType, entityType)
            )
        ) as R?
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> query(entityClass: Class<T>):T? {
        this.entityType = entityClass
        checkDefaultValue()
        return realQuery<T>()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> queryList(entityClass: Class<T>):List<T>? {
        // Set before checkDefaultValue so that the default is validated as a List.
        collectionType = List::class.java
        this.entityType = entityClass
        checkDefaultValue()
        return realQuery<List<T>>()
    }



    fun whereLike(condition: Map<String, String>): QueryBuilder {
        // Merges into the existing conditions rather than replacing them.
        queryLike.putAll(condition)
        return this
    }

    fun where(condition: Map<String, String>): QueryBuilder {
        queryMap.putAll(condition)
        return this
    }
}
