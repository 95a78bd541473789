/*
 * Runs config queries against the entity provider of a CloudConfigCtrl and passes the results to a
 * ConfigQueryHost adapter. The factory returns an ObservableQueryExecutor when async is true and a
 * plain executor otherwise. queryEntities delegates to queryEntitiesImpl, which branches on the
 * provider's runtime type. For database providers it builds a converter, merging the params' query
 * and extra maps through it, then converts each entity. The executor remembers the last merged
 * QueryParams so that repeated queries with the same object skip merging.
 */
package app.cloudconfig.adapter

import app.proxy.method.QueryParams
import cloud.torranor.area.url.Converter
import cloud.torranor.area.url.ParamConverter
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.bean.CoreEntity
import com.heytap.nearx.cloudconfig.impl.EntityDBProvider
import com.heytap.nearx.cloudconfig.impl.ObservableQueryExecutor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

open class QueryExecutor<T>(private val cloudConfig: CloudConfigCtrl, val configCode: String) {

    companion object {
        fun <T> create(
            cloudConfig: CloudConfigCtrl,
            configCode: String,
            async: Boolean = false
        ): QueryExecutor<T> {
            return if (async) {
                ObservableQueryExecutor<T>(
                    cloudConfig,
                    configCode
                )
            } else {
                QueryExecutor<T>(
                    cloudConfig,
                    configCode
                )
            }
        }
    }

    val TAG: String = "Observable[$configCode]"

    // The query maps of a given QueryParams are merged by the converter only once
    private val isQueryConverted = AtomicBoolean(false)

    /**
     * Compared by reference, so an equal but distinct QueryParams instance is merged again.
     */
    private val convertedQueryParams = AtomicReference<QueryParams?>(null)

    /**
     * Created once per executor, and its runtime type picks the branch in queryEntitiesImpl.
     */
    private val entityProvider =
        cloudConfig.newEntityProvider<Any>(configCode, 0)

    private fun mergeQueryMap(
        queryConverter: Any?,
        queryMap: MutableMap<String, String>?
    ) {
        // Null or empty maps, and converters that are not a ParamConverter, leave the map
        // unchanged.
        if (queryMap?.isNotEmpty() == true) {
            if (queryConverter is ParamConverter) {
                val mergedQueryMap = queryConverter.convert(queryMap)
                // The map is replaced in place, so the caller's QueryParams now holds the merged
                // entries and loses keys the converter dropped.
                queryMap.clear()
                queryMap.putAll(mergedQueryMap)
            }
        }
    }

    open fun <R> queryEntities(
        queryParams: QueryParams,
        adapter: ConfigQueryHost = ConfigQueryHost.defaultAdapter()
    ): R? {
        return queryEntitiesImpl(queryParams, adapter)
    }

    protected fun <R : Any?> queryEntitiesImpl(
        queryParams: QueryParams,
        adapter: ConfigQueryHost
    ): R? {
        return try {
            // Provider types not matched below yield an empty list.
            val queryResult = when (entityProvider) {
                is EntityDBProvider -> {
                    val queryConverter = createQueryConverter(queryParams, CoreEntity::class.java)
                    // Converted entities replace the raw ones; a null conversion keeps the raw entity
                    entityProvider.query(queryParams).n2().map {
                        val entity = if (queryConverter == null) it else queryConverter.convert(it)
                        entity ?: it
                    }
                }
                is ListEntityProvider<*> -> {
                    entityProvider.query(queryParams)
                }
                is CollectionEntityProvider<*> -> {
                    entityProvider.query(queryParams)
                }
                else -> emptyList()
            }
            // The log includes the params, the provider class and the full result.
            cloudConfig.logger().log("Query[$configCode]",
                "\n$queryParams, " +
                "\nEntityProvider：${entityProvider.javaClass.simpleName}, " +
                "\nQueryResult：$queryResult")

            // The adapter turns the raw list into the returned R.
            adapter.query(queryParams, queryResult)
        } catch (e: Exception) {
            cloudConfig.logger().error(
                "Query[$configCode]",
                "query entities failed , reason is $e"
            )
            // Any exception still reaches the adapter, which receives an empty list, so callers
            // get the adapter's result for no entities rather than a thrown error.
            adapter.query(queryParams, emptyList())
        }
    }

    private fun <T> createQueryConverter(
        queryParams: QueryParams,
        entityClass: Class<T>
    ): Converter<T, Any>? {
        val queryConverter = cloudConfig.entityConverter(entityClass, queryParams.entityType())
        // When both maps are null or empty there is nothing to merge, and the shared state is left
        // as it was.
        if (queryParams.queryMap().isNullOrEmpty() && queryParams.extraMap().isNullOrEmpty())
            return queryConverter

        // Merging happens once per QueryParams; repeating the last merged params skips the merge so
        // its maps are not converted twice.
        if (isQueryConverted.get() && convertedQueryParams.get() === queryParams) return queryConverter

        mergeQueryMap(queryConverter, queryParams.queryMap())
        mergeQueryMap(queryConverter, queryParams.extraMap())

        // This is recorded only after both maps are merged, so an identical follow-up call returns
        // at the check above.
        convertedQueryParams.set(queryParams)
        isQueryConverted.set(true)

        return queryConverter
    }
}
