/*
 * Adapts cloud-config queries for AreaHost results. When config entries match, each is marked as
 * found, and any entry with no host but an area code is filled with a derived host. When nothing
 * matches, a host is derived from the areaHost query value and a country code. To derive a host,
 * the country code is spliced into the first label of the host, the new name must resolve through
 * DNS, and the result is an AreaHost of type 2 or an empty list. The companion factory builds this
 * adapter only for AreaHost, List<AreaHost>, or an Observable of either.
 */
package app.cloudconfig.adapter

import android.net.Uri
import cloud.torranor.area.AreaHost
import app.proxy.method.QueryParams
import cloud.torranor.area.url.CallAdapter
import cloud.torranor.feature.area.util.TypeUtils
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.observable.Observable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.InetAddress

/**
 * 日志标识：DynamicAreaHost[$configCode]
 *
 * 查询国家码策略
 * 1. 查询返回地区相关配置项
 * 2. 若无相关配置，查询国家码：countryCode
 *
 *
 * 查询非法地区配置
 * 1. 检查 areaHost 是否为合法域名, 使用该域名为降级策略：
 *      - 格式预设为：$prefix-$hostCode.$suffix
 *      - 格式化：提取 $prefix-$hostCode 作为查询域名
 *      - 拼接：拼接完整的域名
 * 2. 无可用域名时返回空列表
 */
class AreaCallAdapter<T, R>(
    val cloudConfig: CloudConfigCtrl,
    returnType: Type,
    entityType: Type,
    isAsync: Boolean
) : CloudConfigCallAdapter<T, R>(cloudConfig, returnType, entityType, isAsync) {

    private val logger = cloudConfig.X()

    /**
     * Every message is tagged with the config code, so a missing code logs under
     * "DynamicAreaHost[]".
     */
    private fun log(msg: String, tag: String = "") {
        logger.log("DynamicAreaHost[$tag]", msg)
    }

    /**
     * Used only with matches(), so the whole areaHost string must fit: an optional scheme, at
     * least two dot-separated labels and an optional tail.
     */
    private val urlRegex = "((http|ftp|https):\\/\\/)?[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&:/~\\+#]*[\\w\\-\\@?^=%&/~\\+#])?".toRegex()
    /**
     * Applied with find() to the text after "://", so it stops at characters such as '/' that it
     * does not allow.
     */
    private val hostRegex = "[0-9a-zA-Z]([-.\\w]*[0-9a-zA-Z])*(:(0-9)*)*".toRegex()


    override fun <ResultT, ReturnT> query(
        queryParams: QueryParams,
        list: List<ResultT>?
    ): ReturnT? {
        val input = queryParams.defaultValue
        val map = queryParams.queryMap

        val configCode = map["config_code"]?.toString() ?: ""

        val countryCode = map["countryCode"]?.toString()
        val preHost = map["areaHost"]?.toString()

        val originCountryCode: String
        val originAreaHost: String?
        if (input is AreaHost) {
            originCountryCode = input.countryCode ?: ""
            originAreaHost = input.host
        } else {
            originCountryCode = ""
            originAreaHost = ""
        }

        val resultList: List<Any?>?

        // 若空则直接根据客户端国家地区码请求配置
        if (list.isNullOrEmpty()) {
            // 根据原始域名和国家码查询配置
            log("①>> 未查询到匹配的国家码和对应域名", configCode)
            // The countryCode query value wins over the default AreaHost's country code.
            resultList = resolveHosts(configCode, countryCode ?: originCountryCode, preHost)
        } else {

            // 查询到对应的
            resultList = list.map {
                var result: Any? = it
                if (result is AreaHost) {
                    // Type 1 marks hosts taken from config, while derived hosts get type 2.
                    result.hostType = 1
                    if (result.host.isNullOrEmpty() && result.areaCode.isNotEmpty()) {
                        // If derivation yields nothing, firstOrNull puts null into the list in
                        // place of the original entry.
                        result = resolveHosts(configCode, result.areaCode, preHost, result.tag)?.firstOrNull()
                    }
                }
                return@map result
            }

            log("①>> 查询匹配的国家码和对应域名为： $list", configCode)
        }

        return super.query(queryParams, resultList)
    }

    private fun resolveHosts(configCode: String, countryCode: String, preHost: String?, tag: String = ""): List<T>? {
        // When i0() is false, returns an empty list without any DNS lookup.
        if (!cloudConfig.i0()) {
            log("②>> 降级拼接域名失败，无可用网络", configCode)
            return emptyList()
        }

        if (preHost.isNullOrEmpty() || !urlRegex.matches(preHost)) {
            log("②>> 降级拼接域名失败，未知的域名: $preHost", configCode)
            return emptyList()
        }


        // 匹配 Host
        val hostResult = hostRegex.find(preHost.substringAfter("://"))

        // Falls back to Uri parsing; if that finds no host either, null rather than an empty list
        // is passed on.
        val host = hostResult?.groupValues?.get(0) ?: Uri.parse(preHost).host ?: return null

        // 提取域名前缀
        val serviceProvide = host.split('.')[0]

        // 拼接对应的域名
        val splicingHost = host.replaceFirst(serviceProvide, "$serviceProvide-${countryCode.toLowerCase()}")

        // For example, host "svc.host.net" with country "DE" gives "svc-de.host.net". A resolution
        // failure of any kind becomes an empty array, so a name that does not resolve yields an
        // empty list.
        val addresses = try {
            InetAddress.getAllByName(splicingHost)
        } catch (e: Exception) {
            emptyArray<InetAddress>()
        }
        val resultList = if (addresses.isNotEmpty()) {
            log("②>> 使用域名降级策略, 尝试拼接域名: $splicingHost", configCode)
            val url = preHost.replaceFirst(host, splicingHost)
            listOf(AreaHost(countryCode, url, countryCode, tag, 2) as T)
        } else {
            log("②>> 降级拼接域名失败，未知的域名: $splicingHost", configCode)
            emptyList<T>()
        }
        return resultList
    }

    companion object {
        private val factory = object : CallAdapter.CallAdapterFactory() {
            override fun get(returnType: Type, annotations: Array<Annotation>, cloudConfig: CloudConfigCtrl): CallAdapter<*, *>? {
                val entityType = TypeUtils.getRawType(returnType)
                // A plain AreaHost or List<AreaHost> return type gets a synchronous adapter.
                if (resolveEntityType(returnType, entityType) == AreaHost::class.java) {
                    return AreaCallAdapter<Any, Any>(cloudConfig, returnType, entityType, false)
                }

                if (returnType !is ParameterizedType) {
                    return null
                }

                val innerType = TypeUtils.getParameterType(0, returnType)
                val innerEntityType = TypeUtils.getRawType(innerType)
                // An Observable wrapping AreaHost or List<AreaHost> gets an asynchronous adapter
                // keyed on the inner type.
                if (entityType == Observable::class.java) {
                    if (resolveEntityType(innerType, innerEntityType) == AreaHost::class.java) {
                        return AreaCallAdapter<Any, Any>(cloudConfig, returnType, innerEntityType, true)
                    }
                }

                return null

            }

            fun resolveEntityType(returnType: Type, entityType: Type): Type {
                // Unwraps List<X> to X so both forms compare against AreaHost, and returns any
                // other type unchanged.
                return if (entityType == List::class.java) TypeUtils.getRawType(TypeUtils.getParameterType(0, returnType as ParameterizedType)) else entityType
            }
        }

        fun getFactory() = factory
    }


}
