package app.track.upload

import com.oplus.nearx.track.TrackApi
import core.statistics.utils.CryptoKt
import track.net.model.TrackResponse
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

/**
 * An upload request of one app: its key and secret, the body gzipped and AES/CBC-encrypted with
 * the secret, and the query parameters joined in key order for the sign.
 */
abstract class BaseNetwork(private val appId: Long) {
    abstract fun sendRequest(uploadHost: String, content: String): TrackResponse

    abstract fun buildParams(appId: Long, iv: String): Map<String, String>

    abstract fun buildSignature(paramMap: Map<String, String>, body: ByteArray?, appSecret: String): String?

    fun getAppId(): Long = appId

    fun getAppKey(): String = TrackApi.getInstance(appId).config.appKey

    fun getAppSecret(): String = TrackApi.getInstance(appId).config.appSecret

    /** The gzipped body encrypted with the secret, and the IV's text form. */
    fun encryptBody(body: ByteArray, secret: String): Pair<ByteArray, String> {
        val zipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(body) } }.toByteArray()
        return CryptoKt.getAESWithCBCPKCS5Padding(zipped, secret) ?: Pair(ByteArray(0), "")
    }

    /** "k1=v1&k2=v2" in key order. */
    fun joinParams(params: Map<String, String>): String? =
        params.toSortedMap().entries.joinToString("&") { it.key + "=" + it.value }
}
