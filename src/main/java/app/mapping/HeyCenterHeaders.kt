package app.mapping

import com.heytap.nearx.taphttp.core.HeyCenter
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts a centre's header providers on the app's OkHttp requests (an empty value removes the
 * header) and hands each answer's headers to its appliers, so the DNS server's TAP-GSLB commands
 * reach the centre. Install with OkHttpClient.Builder.addInterceptor(HeyCenterHeaders(center)).
 */
class HeyCenterHeaders(private val center: HeyCenter) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url.toString()
        val builder = chain.request().newBuilder()
        center.headerProviders.forEach { provider ->
            provider.getHeaders(url).forEach { (name, value) ->
                if (value.isEmpty()) builder.removeHeader(name) else builder.header(name, value)
            }
        }
        val response = chain.proceed(builder.build())
        center.headerAppliers.forEach { applier -> applier.applyHeaders(url) { name -> response.header(name) } }
        return response
    }
}
