/*
 * Runs a query for one config code against an entity provider created once at construction, then
 * hands the resulting list to an IDataWrapper that builds the caller's return value. The
 * provider's runtime type picks the query branch. For the DB provider, each row is passed through
 * an entity converter looked up from CoreEntity to the requested entity type. On the first query
 * with non-empty query maps, those maps are rewritten in place when the converter is a
 * QueryConverter, and an atomic flag then blocks further rewrites. Any exception is logged and
 * yields a wrapped empty list.
 */
package app.config.entity

import app.api.EntityConverter
import app.api.EntityProvider
import app.api.QueryConverter
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import app.query.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.impl.EntityDBProvider
import com.heytap.nearx.tangramconfig.impl.ObservableQueryExecutor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 查询执行器
 */
internal open class QueryExecutor<T> protected constructor(private val cloudConfig: RalriVoCtrl, val configCode: String) {

    /**
     * Also serves as TAG; for example, config code "abc" gives "Observable[abc]".
     */
    private val observableName = "Observable[$configCode]"

    protected val TAG: String
        get() = observableName

    /**
     * Once true, later queries skip map conversion even when their maps differ from the first
     * converted ones.
     */
    private val isQueryConverted = AtomicBoolean()

    /**
     * The provider is built from the config code and its code type; its class chooses the branch
     * in realQuery.
     */
    private val entityProvider: EntityProvider<*> =
        cloudConfig.newEntityProvider(configCode, cloudConfig.getConfigsCodeType(configCode)) as EntityProvider<Any>

    private fun convertQueryParams(converter: Any?, queryParams: MutableMap<String, String>?) {
        // If the map is null or empty, or the converter is not a QueryConverter, the map is left
        // unchanged.
        if (queryParams?.isNotEmpty() == true && converter is QueryConverter) {
            var converts = converter.convertQuery(queryParams)
            // The converted map is computed before clearing, so the caller's own map ends up
            // holding only the converted entries.
            queryParams.clear()
            queryParams.putAll(converts)
        }
    }

    private fun <T> getEntityConverter(
        params: EntityQueryParams,
        entityType: Class<T>
    ): EntityConverter<T, Any>? {
        // When params give no entity type, Any is used as the conversion target.
        val converter = cloudConfig.entityConverter<T, Any>(
            entityType, params.entityType() ?: Any::class.java
        )
        // Query maps are converted only once per executor
        if (!params.queryMap.isNullOrEmpty() || !params.extraQueryMap.isNullOrEmpty()) {
            if (!isQueryConverted.get()) {
                convertQueryParams(converter, params.queryMap)
                convertQueryParams(converter, params.extraQueryMap)
                isQueryConverted.set(true)
            }
        }
        return converter
    }

    protected fun <R> realQuery(
        queryParams: EntityQueryParams,
        adapter: IDataWrapper
    ): R? {
        return try {
            val entityList = when (entityProvider) {
                is EntityDBProvider -> {
                    val converter = getEntityConverter(queryParams, CoreEntity::class.java)
                    // Null rows are dropped first; a null converter or a null conversion result
                    // keeps the original row.
                    entityProvider.queryEntities(queryParams).filterNotNull().map {
                        converter?.convert(it) ?: it
                    }
                }
                is EntityPluginFileProvider -> {
                    entityProvider.queryEntities(queryParams)
                }
                is ConfigEntityProvider -> {
                    entityProvider.queryEntities(queryParams)
                }
                else -> {
                    // Unrecognised provider types return no entities, but the empty list is still
                    // passed to the wrapper.
                    emptyList<Any>()
                }
            }
            cloudConfig.logger.info(
                "Query[$configCode]",
                "\n" + queryParams + ", " +
                        "\nEntityProvider：${entityProvider::class.java.simpleName}" +
                        ", \nQueryResult：$entityList"
            )
            adapter.wrap<Any, R>(queryParams, entityList)
        } catch (e: Exception) {
            cloudConfig.logger.error("Query[$configCode]", "query entities failed , reason is $e")
            // Callers receive a wrapped empty result instead of the exception.
            adapter.wrap<Any, R>(queryParams, emptyList())
        }
    }

    open fun <R> queryEntities(
        queryParams: EntityQueryParams,
        adapter: IDataWrapper = IDataWrapper.defaultWrapper()
    ): R? {
        return realQuery(queryParams, adapter)
    }

    companion object {
        fun <T> newQuery(
            cloudConfig: RalriVoCtrl,
            configCode: String,
            async: Boolean = false
        ): QueryExecutor<T> {
            return if (async) {
                // Passing async as true is the only way to get ObservableQueryExecutor here;
                // otherwise a plain executor is returned.
                ObservableQueryExecutor(cloudConfig, configCode)
            } else {
                QueryExecutor(cloudConfig, configCode)
            }
        }
    }
}
