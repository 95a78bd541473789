/*
 * Sends one track HTTP request over HttpsURLConnection and turns the outcome into a TrackResponse.
 * sendRequest picks a socket factory, opens the connection, applies the request's headers, writes
 * a POST body after connect, then reads the status, headers and body. The connection field is only
 * assigned inside sendRequest, so applyRequestHeaders works only after that assignment. Any
 * exception along the way becomes a 400 response carrying the exception message instead of being
 * thrown.
 */
package com.oplus.nearx.track.internal.upload.net.control

import android.content.Context
import android.net.SSLSessionCache
import com.oplus.nearx.track.internal.common.config.AppConfig2
import core.stats.track.sdk.internal.upload.net.SslHelper
import core.stats.track.sdk.internal.upload.net.control.BaseNetworkControl
import track.net.model.HttpRequest
import track.net.model.TrackResponse
import app.security.crypto.getLogger
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

internal class HttpsURLConnectionNetworkControl(appId: Long, trackRequest: HttpRequest) : BaseNetworkControl(appId, trackRequest) {
    private lateinit var connection: HttpsURLConnection

    /**
     * The cache lives in the app's private track_sslcache directory; if creating it throws, null
     * is passed on instead.
     */
    private fun createSslSessionCache() =
        runCatching {
            SSLSessionCache(AppConfig2.getContext().getDir("track_sslcache", Context.MODE_PRIVATE))
        }.getOrNull()

    private fun initDefaultSslFactory(): SSLSocketFactory {
        // Initialised with null key managers, trust managers and random source, so the JSSE
        // defaults apply; this context is returned only when SslHelper yields no trust manager or
        // no factory.
        val sc: SSLContext = SSLContext.getInstance("TLS")
        sc.init(null, null, null)
        val trustManager = SslHelper.trustManager()
        if (trustManager != null) {
            val sslSocketFactory = SslHelper.socketFactory(trustManager, createSslSessionCache())
            if (sslSocketFactory != null) {
                // Set on this request's connection only, not as the process-wide default.
                return sslSocketFactory
            }
        }
        // Fall back to the platform's default TLS context
        return sc.socketFactory
    }

    override fun sendRequest(): TrackResponse {
        try {
            val sslSocketFactory = initDefaultSslFactory()
            val requestUrl: URL = buildUrl()
            // Only the exact string "POST" counts; a lowercase "post" would get no output enabled
            // and no body written.
            val post = trackRequest.method == "POST"
            connection = requestUrl.openConnection() as HttpsURLConnection
            connection.sslSocketFactory = sslSocketFactory
            connection.requestMethod = trackRequest.method
            if (post) {
                connection.doOutput = true
                connection.doInput = true
            }
            // Must run after connection is assigned and before connect(), because request
            // properties can't be set once connected.
            applyRequestHeaders()
            getLogger().debug(
                "RequestNet_HttpConnection",
                "requestUrl=[$requestUrl]"
            )
            if (post) {
                // The sign header is added only for a POST that has a body, and it replaces any
                // sign value copied from the request headers.
                trackRequest.body?.also {
                    connection.setRequestProperty("sign", trackRequest.sign)
                }
            }
            connection.connect()
            if (post) {
                val body = trackRequest.body
                if (body != null) {
                    // The body is written after connect(), and closing the stream finishes it
                    // before the response code is requested.
                    val dos: DataOutputStream = DataOutputStream(connection.getOutputStream())
                    dos.write(body)
                    dos.flush()
                    dos.close()
                }
            }
            // Any code other than 200, including other 2xx codes such as 204, is read from the
            // error stream.
            val inputStream =
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    connection.getInputStream()
                } else {
                    connection.getErrorStream()
                }
            // A read failure or a missing stream leaves byteArray null, which becomes an empty
            // body below.
            val byteArray = runCatching {
                inputStream.use {
                    it.readBytes()
                }
            }.getOrNull()

            // The null key holds the status line and is dropped; repeated headers, such as two
            // Set-Cookie values, become one string joined with ", ".
            val map: Map<String, String> = connection.headerFields
                .filter { it.key != null && !it.value.isNullOrEmpty() }
                .map { it.key!! to it.value.joinToString() }
                .toMap()
                .toMutableMap()
            // contentLength is -1 when the server sends no length header.
            return TrackResponse(
                connection.responseCode,
                connection.responseMessage,
                map,
                byteArray ?: byteArrayOf(),
                connection.contentLength.toLong(),
                trackRequest.extras
            )
        } catch (e: Exception) {
            getLogger().error(
                "TAPHTTP_DEFAULT_NetworkAdapter",
                "Request error $e, url = ${trackRequest.url}"
            )
            // Connection and TLS errors are reported as HTTP 400 with empty headers and body
            // rather than thrown.
            return TrackResponse(
                HttpURLConnection.HTTP_BAD_REQUEST,
                e.message ?: "",
                linkedMapOf(),
                byteArrayOf(),
                0,
                trackRequest.extras
            )
        }
    }


    /**
     * Copies every header from trackRequest; a later setRequestProperty with the same name
     * replaces the earlier value.
     */
    override fun applyRequestHeaders() {
        for ((k, v) in trackRequest.headers) {
            connection.setRequestProperty(k, v)
        }
    }
}
