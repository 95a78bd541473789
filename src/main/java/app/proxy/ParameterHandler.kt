package app.proxy

import app.query.bean.EntityQueryParams
import java.lang.reflect.Method

/**
 * Puts one argument of a service method into the query it makes.
 */
abstract class ParameterHandler<T> {

    abstract fun apply(entityQueryParams: EntityQueryParams, value: T?)

    /** @Default: the value returned while the config has no data. */
    class DefaultHandler<T>(private val method: Method, private val p: Int) : ParameterHandler<T>() {
        override fun apply(entityQueryParams: EntityQueryParams, value: T?) {
            entityQueryParams.defaultValue = value
        }
    }

    /** @Field2: the entity field [fieldName] must equal the argument. */
    class FieldHandler<T>(private val method: Method, private val p: Int, private val fieldName: String) : ParameterHandler<T>() {
        override fun apply(entityQueryParams: EntityQueryParams, value: T?) {
            if (value != null) entityQueryParams.queryMap[fieldName] = value.toString()
        }
    }

    /** @QueryMap: each entry is an exact condition. */
    class QueryMapHandler<T>(private val method: Method, private val p: Int) : ParameterHandler<T>() {
        override fun apply(entityQueryParams: EntityQueryParams, value: T?) {
            (value as? Map<*, *>)?.forEach { (k, v) -> if (k != null && v != null) entityQueryParams.queryMap[k.toString()] = v.toString() }
        }
    }

    /** @QueryLike: each entry is a "like" condition. */
    class QueryLikeHandler<T>(private val method: Method, private val p: Int) : ParameterHandler<T>() {
        override fun apply(entityQueryParams: EntityQueryParams, value: T?) {
            (value as? Map<*, *>)?.forEach { (k, v) -> if (k != null && v != null) entityQueryParams.extraQueryMap[k.toString()] = v.toString() }
        }
    }
}
