/*
 * Runs one RequestWrapper as an OkHttp GET, the Request.Builder default. Params become query
 * parameters on the URL and headers are set on the request. Any timeout configs give a per-call
 * copy of the shared client. The response's headers and body are read into an HttpResult before
 * the response is closed.
 */
package app.httpclient

import app.net.http.model.HttpRequest
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * An HttpHandler on the app's OkHttp client: GETs the request's URL with its params and headers,
 * within the timeouts its configs carry.
 */
class OkHttpHandler(private val client: OkHttpClient) : HttpHandler {

    @Throws(IOException::class)
    override fun handle(request: RequestWrapper): HttpResult {
        // toHttpUrl throws IllegalArgumentException, not an IOException, for a URL OkHttp cannot
        // parse.
        val url = request.url.toHttpUrl().newBuilder().apply {
            request.params.forEach { (k, v) -> addQueryParameter(k, v) }
        }.build()
        val builder = Request.Builder().url(url)
        // header() replaces any earlier value, so a name given twice keeps the last value.
        request.header.forEach { (k, v) -> builder.header(k, v) }
        val configs = request.configs
        // newBuilder shares the base client's pool and dispatcher; only the timeouts set here
        // differ. A config that is not an Int, such as a Long, is ignored and the base timeout
        // stays.
        val call = client.newBuilder().apply {
            (configs[HttpRequest.CONNECT_TIMEOUT] as? Int)?.let { connectTimeout(it.toLong(), TimeUnit.MILLISECONDS) }
            (configs[HttpRequest.READ_TIMEOUT] as? Int)?.let { readTimeout(it.toLong(), TimeUnit.MILLISECONDS) }
            (configs[HttpRequest.WRITE_TIMEOUT] as? Int)?.let { writeTimeout(it.toLong(), TimeUnit.MILLISECONDS) }
        }.build().newCall(builder.build())
        call.execute().use { response ->
            val headers = LinkedHashMap<String, String>()
            // response.header(name) returns the last value of a repeated header, so a multi-valued
            // header becomes one entry.
            response.headers.names().forEach { name -> response.header(name)?.let { headers[name] = it } }
            // The body is read fully inside use, so the connection is released before returning; a
            // null body gives a null string.
            return HttpResult(response.code, headers, response.body?.string())
        }
    }
}
