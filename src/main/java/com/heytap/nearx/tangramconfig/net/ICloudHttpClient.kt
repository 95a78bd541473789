/*
 * Defines the single blocking call the SDK uses to send an HttpRequest, plus a default built on
 * OkHttp. The default derives a per-request client from one shared, lazily built OkHttpClient and
 * applies the request's timeouts, headers and form parameters. It runs the call synchronously on
 * the calling thread and copies the status, headers and body into an IResponse before the response
 * closes.
 */
package com.heytap.nearx.tangramconfig.net

import com.heytap.nearx.tangramconfig.http.HttpRequest
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * Sends the SDK's requests; the default client does it with OkHttp.
 */
interface ICloudHttpClient {
    fun sendRequest(request: HttpRequest): IResponse

    /** The default client. */
    object Default : ICloudHttpClient {
        private val client by lazy { OkHttpClient() }

        override fun sendRequest(request: HttpRequest): IResponse {
            val builder = client.newBuilder()
            // A negative timeout keeps the shared client's value; newBuilder also keeps the shared
            // client's connection pool and dispatcher.
            if (request.connectTimeout >= 0) builder.connectTimeout(request.connectTimeout.toLong(), TimeUnit.MILLISECONDS)
            if (request.readTimeout >= 0) builder.readTimeout(request.readTimeout.toLong(), TimeUnit.MILLISECONDS)
            if (request.writeTimeout >= 0) builder.writeTimeout(request.writeTimeout.toLong(), TimeUnit.MILLISECONDS)
            val requestBuilder = Request.Builder().url(request.url)
            request.headers.forEach { (name, value) -> requestBuilder.header(name, value) }
            // A request with parameters becomes a form-encoded POST; one with no parameters stays
            // a GET.
            if (request.params.isNotEmpty()) {
                val form = FormBody.Builder()
                request.params.forEach { (name, value) -> form.add(name, value) }
                requestBuilder.post(form.build())
            }
            builder.build().newCall(requestBuilder.build()).execute().use { response ->
                val body = response.body?.bytes()
                // Repeated header names collapse into one comma-joined value; for example, two
                // Set-Cookie lines "a" and "b" become "a,b".
                val headers = response.headers.toMultimap().mapValues { it.value.joinToString(",") }
                return object : IResponse {
                    override fun isSuccessful() = response.isSuccessful
                    override fun body() = body
                    override fun code() = response.code
                    override fun message() = response.message
                    override fun headers() = headers
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun defaultClient(): ICloudHttpClient = Default
    }
}
