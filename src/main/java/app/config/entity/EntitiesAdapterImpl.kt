/*
 * Turns a call on a config interface method into an entity query, choosing sync or async mode from
 * the method's declared return type. The factory reads the return type once: an `Observable<Foo>`
 * gives an async adapter whose entity type is the raw type of `Foo`, and any other type gives a
 * sync adapter for its own raw type. `adapt` builds the query parameters, feeds the call arguments
 * through the method's parameter handlers, and passes everything to `QueryExecutor`. The adapter
 * also passes itself to the executor as the result wrapper, and its `wrap` hands off to the shared
 * `IDataWrapper` instance.
 */
package app.config.entity

import app.api.EntityAdapter
import app.query.bean.EntityQueryParams
import app.query.bean.MethodParams
import com.heytap.nearx.tangramconfig.util.TypeUtils
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.observable.Observable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * `entityType` holds only a raw class, so for `Observable<List<Foo>>` it is `List`, and `isAsync`
 * is true.
 */
open class EntitiesAdapterImpl<T, R>(
    private val ccfit: RalriVoCtrl,
    private val returnType: Type,
    private val entityType: Type,
    private val isAsync: Boolean
) : EntityAdapter<T, R>, IDataWrapper {

    companion object {

        val FACTORY = object : EntityAdapter.Factory() {

            override fun get(returnType: Type, annotations: Array<out Annotation>, cloudConfig: RalriVoCtrl): EntityAdapter<*, *>? {
                val type = TypeUtils.getRawType(returnType)
                if (type == Observable::class.java) {
                    if (returnType !is ParameterizedType) {
                        // A raw `Observable` has no type argument, so no entity type could be
                        // derived from it.
                        throw IllegalStateException("Observable return type must be parameterized as Observable<Foo> or Observable<? extends Foo>")
                    }
                    val entityTypeOfObservable = TypeUtils.getRawType(TypeUtils.getParameterUpperBound(0, returnType))
                    return EntitiesAdapterImpl<Nothing, Nothing>(cloudConfig, returnType, entityTypeOfObservable, true)
                } else {
                    return EntitiesAdapterImpl<Nothing, Nothing>(cloudConfig, returnType, type, false)
                }
            }
        }
    }


    override fun getEntityType(): Type {
        // Digs out the list element type: sync `List<Foo>` takes argument 0 and gives `Foo`, while
        // async `Observable<List<Foo>>` first gives `List<Foo>`, then `Foo`.
        if (entityType == List::class.java) {
            val entityType = if (isAsync) {
                val entityType = TypeUtils.getParameterUpperBound(0, returnType as ParameterizedType)
                TypeUtils.getParameterUpperBound(0, entityType as ParameterizedType)
            } else {
                TypeUtils.getParameterUpperBound(0, returnType as ParameterizedType)
            }
            return TypeUtils.getRawType(entityType)
        }
        return entityType
    }

    override fun adapt(configId: String?, methodParams: MethodParams, args: Array<out Any>): R? {
        val queryParams = EntityQueryParams(
            configId = configId ?: methodParams.moduleId,
            childClassTypes = arrayListOf(returnType, entityType, getEntityType())
        )
        methodParams.parameterHandlers?.let {
            // Only non-null handlers consume an argument
            var argIndex = 0
            for (i in it.indices) {
                val parameterHandler = it[i]
                parameterHandler?.let { handler ->
                    if (args != null) {
                        handler.apply(queryParams, args[argIndex++])
                    } else {
                        handler.apply(queryParams, null)
                    }
                }
            }
        }
        // This runs after every handler, so the query map gets whatever `configCode` holds at that
        // point.
        queryParams.putQueryParam("config_code", queryParams.configCode)
        // The module id stands in for a missing config id here as well, so the query and the
        // executor use the same id.
        return QueryExecutor.newQuery<T>(ccfit, configId ?: methodParams.moduleId, isAsync).queryEntities(queryParams, this)
    }


    override fun <ResultT, ReturnT> wrap(queryParams: EntityQueryParams, queryList: List<ResultT>?): ReturnT? {
        return IDataWrapper.instance.wrap(queryParams, queryList)
    }
}
