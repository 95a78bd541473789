/*
 * Fills in regional host names for config query results made of host entities. The factory checks
 * a declared return type and builds the adapter when it resolves to HostEntity, either directly,
 * as a List element, or inside an Observable, where the adapter is made async. When a query
 * returns entries, wrap marks each HostEntity type 1 and replaces any that has no host but has an
 * area code with one spliced from the caller's areaHost. When it returns nothing, one spliced host
 * is used instead. The adjusted list then goes to the superclass wrap.
 */
package app.config.entity

import android.net.Uri
import com.heytap.common.Logger
import app.res.HostEntity
import app.api.EntityAdapter
import app.query.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.util.TypeUtils
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.observable.Observable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.InetAddress

/**
 * Desc: 依据区域码切换域名
 */
internal class AreaHostAdapter<T, R>(
    val cloudConfig: RalriVoCtrl,
    returnType: Type, entityType: Type, isAsync: Boolean
) : EntitiesAdapterImpl<T, R>(cloudConfig, returnType, entityType, isAsync) {

    private val logger: Logger = cloudConfig.logger

    /**
     * Allows an optional http, ftp or https scheme, dot-separated labels and an optional trailing
     * path; userHost must match it in full before splicing.
     */
    private val hostRegex = """((http|ftp|https):\/\/)?[\w\-_]+(\.[\w\-_]+)+([\w\-\.,@?^=%&:/~\+#]*[\w\-\@?^=%&/~\+#])?""".toRegex()
    /**
     * Used only when Uri.parse finds no host, as for a value with no scheme; just the first match
     * is taken.
     */
    private val urlRegex = "[0-9a-zA-Z]([-.\\\\w]*[0-9a-zA-Z])*(:(0-9)*)*".toRegex()

    override fun <ResultT, ReturnT> wrap(queryParams: EntityQueryParams, list: List<ResultT>?): ReturnT? {
        val entity = queryParams.entity
        val reqParams = queryParams.queryMap
        val configCode = reqParams["config_code"]?.toString() ?: ""
        // The query's countryCode takes precedence over the entity's code when the result is
        // empty.
        val (customCountryCode, userHost) = reqParams["countryCode"]?.toString() to reqParams["areaHost"]?.toString()
        // A query entity that is not a HostEntity gives an empty code and host.
        val (entityCountryCode, entityHost) = (entity as? HostEntity)?.let {
            (it.countryCode ?: "") to it.host
        } ?: "" to ""
        val wrapped: List<Any?>? = if (list.isNullOrEmpty()) {
            logDebug("①>> 未查询到匹配的国家或地区码和对应域名", configCode)
            // This yields an empty list when there is no network, the host is rejected or the name
            // does not resolve, and null when no host could be extracted.
            spliceAreaHost(configCode, customCountryCode ?: entityCountryCode, userHost)
        } else {
            val listInner = list.map { el ->
                (el as? HostEntity)?.also {
                    // Entries that come from the query are type 1, while spliced entries are type
                    // 2.
                    it.type = 1
                    if (it.host.isNullOrEmpty() && it.areaCode.isNotEmpty()) {
                        // The element is swapped for the spliced entity, or for null if none was
                        // produced; its tag is passed as the area.
                        return@map spliceAreaHost(configCode, it.areaCode, userHost, it.tag)?.firstOrNull()
                    }
                }
                // Non-HostEntity elements and entities that already have a host pass through
                // unchanged.
                el
            }
            logDebug("①>> 查询匹配的国家或地区码和对应域名为： $list", configCode)
            listInner
        }
        return super.wrap(queryParams, wrapped)
    }

    @Suppress("UNCHECKED_CAST")
    private fun spliceAreaHost(
        configCode: String,
        countryCode: String,
        userHost: String?,
        area: String = ""
    ): List<T>? {
        // Checking the network first means no DNS lookup is attempted while offline.
        if (!cloudConfig.isNetworkAvailable()) {
            logDebug("②>> 降级拼接域名失败，无可用网络", configCode)
            return emptyList()
        }
        if (userHost.isNullOrEmpty() || !userHost.matches(hostRegex)) {
            logDebug("②>> 降级拼接域名失败，未知的域名: $userHost", configCode)
            return emptyList()
        }
        // The parsed URI host, or for a bare host the part the regex finds.
        val host = Uri.parse(userHost).host ?: urlRegex.find(userHost, 0)?.groupValues?.get(0)
        if (host != null) {
            // This is the first label, for example "api" in "api.example.com".
            val p = host.split('.')[0]
            // The first label is suffixed with the lowercased code, e.g.
            // "api.example.com" with "IN" gives "api-in.example.com".
            val replacedHost = host.replaceFirst(p, "$p-${countryCode.lowercase()}")
            // Only splice the host when the derived name resolves
            val isAllByName = try {
                // This is a blocking DNS lookup on the calling thread; any exception counts as no
                // addresses.
                InetAddress.getAllByName(replacedHost)
            } catch (e: Exception) {
                emptyArray<InetAddress>()
            }.isNotEmpty()
            if (isAllByName) {
                logDebug("②>> 使用域名降级策略, 尝试拼接域名: $replacedHost", configCode)
                // The returned host puts the derived name in place of the host within userHost,
                // keeping any scheme or path, and is marked type 2.
                return listOf(
                    HostEntity(
                        countryCode, userHost.replaceFirst(
                            host,
                            replacedHost
                        ), countryCode, area, 2
                    )
                ) as List<T>
            } else {
                logDebug("②>> 降级拼接域名失败，未知的域名: $replacedHost", configCode)
                return emptyList()
            }
        }
        // Reached only when neither Uri.parse nor urlRegex yields a host.
        return null
    }

    /**
     * Every caller passes the config code here, so it becomes the log tag.
     */
    private fun logDebug(msg: String, countryCode: String = "") {
        logger.d("DynamicAreaHost[$countryCode]", msg)
    }

    /**
     * Uses the same tag format as logDebug, at info level.
     */
    private fun logInfo(msg: String, configCode: String = "") {
        logger.i("DynamicAreaHost[$configCode]", msg)
    }

    companion object {

        val factory: EntityAdapter.Factory = AreaHostAdapterFactory()
    }

    private class AreaHostAdapterFactory : EntityAdapter.Factory() {

        override fun get(returnType: Type, annotations: Array<Annotation>, cloudConfig: RalriVoCtrl): EntityAdapter<*, *>? {
            val c = TypeUtils.getRawType(returnType)
            // A HostEntity or List<HostEntity> return type gives a synchronous adapter, which
            // receives the raw return type.
            if (resolveEntityType(returnType, c) == HostEntity::class.java) {
                return AreaHostAdapter<Any, Any>(
                    cloudConfig, returnType, c, false
                )
            }
            // Any other non-parameterized type cannot be handled.
            if (returnType !is ParameterizedType) {
                return null
            }
            val entityType = TypeUtils.getParameterType(0, returnType)
            val rawType = TypeUtils.getRawType(entityType)
            // Observable<HostEntity> or Observable<List<HostEntity>> gives an async adapter.
            if (c == Observable::class.java) {
                if (resolveEntityType(entityType, rawType) == HostEntity::class.java) {
                    return AreaHostAdapter<Any, Any>(
                        cloudConfig, returnType, rawType, true
                    )
                }
            }
            return null
        }

        // For a List, the entity type is the raw type of its element
        fun resolveEntityType(returnType: Type, entityType: Type): Type =
            if (entityType == List::class.java) {
                TypeUtils.getRawType(TypeUtils.getParameterType(0, returnType as ParameterizedType))
            } else {
                entityType
            }
    }
}
