package app.query.bean

import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * One query of a config: the config, the exact and "like" conditions, the default value and the
 * types asked for ([childClassTypes]: the return type, its raw entity type (List for lists), and
 * the element type).
 */
class EntityQueryParams @JvmOverloads constructor(
    val configId: String,
    val queryMap: MutableMap<String, String> = ConcurrentHashMap(),
    val extraQueryMap: MutableMap<String, String> = ConcurrentHashMap(),
    var defaultValue: Any? = null,
    var entity: Any? = null,
    val childClassTypes: List<Type> = emptyList()
) {
    val configCode: String get() = configId

    /** The area host that this query was given, if any. */
    val areaHost: String? get() = queryMap["areaHost"]

    fun putParam(key: String, value: Any?) {
        if (value != null) queryMap[key] = value.toString()
    }

    fun putQueryParam(key: String, value: String) {
        queryMap[key] = value
    }

    fun returnType(): Type? = childClassTypes.getOrNull(0)

    fun rawEntityType(): Type? = childClassTypes.getOrNull(1)

    fun entityType(): Type? = childClassTypes.getOrNull(2)

    override fun toString(): String =
        "EntityQueryParams(configCode=$configId, queryMap=$queryMap, queryLike=$extraQueryMap, default=$defaultValue, types=$childClassTypes)"
}
