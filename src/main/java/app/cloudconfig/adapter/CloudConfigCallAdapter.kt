/*
 * Turns calls on a proxied config service method into cloud config queries. The factory reads the
 * method's declared return type. An Observable return gives an async adapter whose entity type is
 * the raw type of its first type argument. Any other return gives a synchronous adapter keyed on
 * the raw return type. adapt builds QueryParams and lets each non-null parameter handler fill it
 * from the call arguments, then passes it to a QueryExecutor with this adapter, whose query goes
 * to ConfigQueryHost.DEFAULT.
 */
package app.cloudconfig.adapter

import app.cloudconfig.util.TypeUtils
import cloud.torranor.area.url.CallAdapter
import app.proxy.method.QueryParams
import app.proxy.method.ServiceMethod
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.observable.Observable
import java.lang.annotation.Annotation
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Call adapter that turns a config service method call into a cloud config query.
 */
open class CloudConfigCallAdapter<T, R>(
    private val cloudConfig: CloudConfigCtrl, private val returnType: Type,
    private val entityType: Type, private val isAsync: Boolean
) : CallAdapter<T, R>, ConfigQueryHost {

    companion object {
        val FACTORY: CallAdapter.CallAdapterFactory =
            object : CallAdapter.CallAdapterFactory() {

                override fun get(
                    returnType: Type,
                    annotations: Array<Annotation>,
                    cloudConfig: CloudConfigCtrl
                ): CallAdapter<*, *>? {
                    val rawType =
                        TypeUtils.getRawType(
                            returnType
                        )
                    if (rawType == Observable::class.java) {
                        // A raw Observable gives no element type to query for, so the factory
                        // rejects it here.
                        if (returnType !is ParameterizedType) {
                            throw  IllegalStateException(
                                "Observable" + " return type must be parameterized"
                                        + " as " + "Observable" + "<Foo> or "
                                        + "Observable" + "<? extends Foo>"
                            )
                        }

                        // For Observable<List<Foo>> the entity type becomes List and isAsync is
                        // true.
                        return CloudConfigCallAdapter<Any, Any>(
                            cloudConfig, returnType,
                            TypeUtils.getRawType(
                                TypeUtils.getParameterType(
                                    0,
                                    returnType
                                )
                            ), true
                        )
                    } else {
                        // For List<Foo> the entity type is java.util.List, since
                        // MutableList::class.java maps to it; for Foo it is Foo.
                        return CloudConfigCallAdapter<Any, Any>(
                            cloudConfig,
                            returnType, rawType,
                            false
                        )
                    }
                }
            }
    }

    /**
     * Unwraps list element types. For sync List<Foo> it takes the first argument, Foo. For async
     * Observable<List<Foo>> it takes List<Foo>, then Foo. It expects parameterized list types at
     * both levels.
     */
    override fun responseType(): Type {
        val result: Type
        if (entityType == MutableList::class.java) {
            var type =
                TypeUtils.getParameterType(
                    0,
                    returnType as ParameterizedType
                )
            if (isAsync) {
                type =
                    TypeUtils.getParameterType(
                        0,
                        type as ParameterizedType
                    )
            }
            type =
                TypeUtils.getRawType(
                    type
                )
            result = type
        } else {
            result = entityType
        }
        return result
    }

    override fun adapt(configId: String?, methodParams: ServiceMethod, args: Array<Any>): R? {
        // A null config id falls back to the method's module id.
        val realConfigId = configId ?: methodParams.moduleId
        // The type list is ordered as declared return type, entity type, then element type from
        // responseType.
        val queryParams = QueryParams(
            realConfigId, null, null, null, null, listOf(
                returnType,
                entityType,
                responseType()
            )
        )
        val paramHandlerList = methodParams.parameterHandlers
        if (paramHandlerList != null) {
            val length = paramHandlerList.size
            // args are consumed in order, one per non-null handler
            var index = 0
            for (i in 0 until length) {
                val paramHandler = paramHandlerList[i]
                if (paramHandler != null) {
                    val value = if (args != null) args[index++] else null
                    paramHandler.apply(queryParams, value)
                }
            }
        }
        // This runs after every handler has filled queryParams.
        queryParams.addQueryParam("config_code", queryParams.configCode)
        // The executor is looked up by controller, config id and async flag.
        return QueryExecutor.getInstance(
            cloudConfig,
            configId ?: methodParams.moduleId,
            isAsync
        ).execute(queryParams, this)
    }

    override fun <ResultT, ReturnT> query(queryParams: QueryParams, list: List<ResultT>?): ReturnT? {
        return ConfigQueryHost.DEFAULT.query(queryParams, list)
    }

}
