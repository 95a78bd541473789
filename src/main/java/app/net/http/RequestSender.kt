package app.net.http

import android.os.Handler
import android.os.Looper
import app.log.core.Logger2
import app.mapping.AppHttpDns
import app.os.version.SdkContext
import app.threadpool.ThreadPools
import com.google.gson.Gson
import com.oplus.game.empowerment.jsapi.WebApiSdk
import empowerment.base.config.SdkConfig
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/**
 * Sends requests to the app server: the host comes from the SDK's NetworkAction for the current
 * environment, the common headers and their signature from [BaseDataManager.fillHeaders]; the body
 * is the request as JSON and the answer is parsed into the request's response type.
 */
object RequestSender {
    private const val TAG = "RequestSender"
    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
    }

    /** The app server's host for the current environment, "" before the SDK is initialised. */
    fun getHost(): String =
        WebApiSdk.INSTANCE.baseConfig?.mNetworkAction?.getHost(SdkConfig.INSTANCE.env)?.trimEnd('/') ?: ""

    fun <T> send(request: BaseRequest<T>, callback: RequestCallback<T>?) {
        send(request, null, callback)
    }

    /** Sends on the IO pool; the callback runs on the main thread. */
    fun <T> send(request: BaseRequest<T>, headers: Map<String, String>?, callback: RequestCallback<T>?) {
        ThreadPools.INSTANCE.executeIo {
            try {
                val answer = execute(request, headers)
                mainHandler.post { callback?.onSuccess(answer) }
            } catch (e: RequestException) {
                mainHandler.post { callback?.onFailure(e.error) }
            }
        }
    }

    /** Sends on the calling thread and returns the parsed answer; throws [RequestException]. */
    fun <T> execute(request: BaseRequest<T>, headers: Map<String, String>? = null): T? {
        val host = getHost()
        if (host.isEmpty()) throw RequestException(RequestError(-1, "no host"))
        val url = host + request.path
        try {
            val allHeaders = BaseDataManager.fillHeaders(HashMap(headers ?: emptyMap()), url)
            val builder = Request.Builder().url(url)
                .post(gson.toJson(request).toRequestBody("application/json; charset=utf-8".toMediaType()))
            allHeaders.forEach { (k, v) -> builder.header(k, v) }
            AppHttpDns.install(client.newBuilder(), SdkContext.getContext()).build().newCall(builder.build()).execute().use { response ->
                val body = response.body?.string()
                if (!response.isSuccessful || body == null) {
                    throw RequestException(RequestError(response.code, response.message))
                }
                return gson.fromJson(body, request.responseType)
            }
        } catch (e: RequestException) {
            throw e
        } catch (e: Exception) {
            Logger2.warnTagged(TAG, "send ${request.path} failed: $e")
            throw RequestException(RequestError(-1, e.message))
        }
    }

    class RequestException(val error: RequestError) : Exception(error.message)
}
