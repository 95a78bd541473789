package app.track.upload

import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.track.internal.common.config.AppConfig2 as AppConfig
import app.security.crypto.logger
import app.os.version.Digest
import core.statistics.utils.ByteEncoder
import core.statistics.utils.CryptoKt
import java.security.SecureRandom
import app.stats.envmap.HttpClient
import track.net.model.TrackHttpRequest
import track.net.model.TrackResponse

class SignedUploadRequest(appId: Long) : BaseNetwork(appId) {

    /**
     * Order matters: the body is encrypted first because its iv goes into the params, and the
     * signature covers those params plus the encrypted bytes, so any change to them after signing
     * leaves sign stale.
     */
    override fun sendRequest(uploadHost: String, content: String): TrackResponse {
        val (encryptData, iv) = encryptBody(ByteEncoder.decode(content), getAppSecret())
        val params = buildParams(getAppId(), iv)
        // A null signature becomes an empty string here, so the request is still sent with sign
        // set to "".
        val sign = buildSignature(params, encryptData, getAppSecret()).orEmpty()

        // 添加签名信息到参数中
        val newParams = HashMap<String, String>()
        // Copies into a fresh map, so the map that was signed never gains the sign key itself.
        newParams.putAll(params)
        newParams["sign"] = sign
        logger.d(
            "TrackUpload",
            "TrackUploadRequest sendRequest appId[${getAppId()}] sign[$sign] newParams=[$newParams]"
        )
        val builder = TrackHttpRequest.Builder()
            .addHeader("Content-Encoding", "gzip")
            .addHeader("Content-Type", "text/json; charset=UTF-8")
            .params(newParams)
            .body(encryptData)
            .sign(sign)
        // The path is the host, a fixed v3_1 segment, the product id from AppConfig and the app
        // id.
        val urlStr = "$uploadHost/v3_1/${AppConfig.instance.productId()}/${getAppId()}"

        val httpRequest = builder.build().url(urlStr)
        return HttpClient.execute(getAppId(), httpRequest).send()
    }

    /**
     * Optional keys such as app_key, brand and iv are added only when non-empty.
     */
    override fun buildParams(appId: Long, iv: String): Map<String, String> {
        val secureRandom = SecureRandom()
        val bytes = ByteArray(20)
        secureRandom.nextBytes(bytes)
        val appKey = getAppKey()
        // nextInt(10000) yields 0..9999, so the nonce lies in 1000..10999; a draw of 0 gives
        // "1000".
        val nonce = (secureRandom.nextInt(10000) + 1000).toString()
        // Whole seconds since the epoch, e.g. 1700000123456 ms becomes "1700000123".
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        return HashMap<String, String>().apply {
            if (appKey.isNotEmpty()) {
                put("app_key", appKey)
            }
            // 获取品牌
            val phoneBrand = PhoneMsgUtil.instance.brand
            if (phoneBrand.isNotEmpty()) {
                put("brand", phoneBrand)
            }
            if (iv.isNotEmpty()) {
                put("iv", iv)
            }
            if (nonce.isNotEmpty()) {
                put("nonce", nonce)
            }
            // timestamp and sdk_version are put unconditionally, unlike the keys above.
            put("timestamp", timestamp)
            put("sdk_version", 30410.toString())
        }
    }

    /**
     * sendRequest passes the same app secret here that it used to encrypt the body.
     */
    override fun buildSignature(paramMap: Map<String, String>, body: ByteArray?, appSecret: String): String? {
        // The sign is the SHA-256 (hex) of the joined params, then the body (empty when null),
        // then the secret, in that order.
        val joinParams = CryptoKt.byteMerger(joinParams(paramMap)!!.toByteArray(Charsets.UTF_8), body ?: byteArrayOf())
            ?.let { CryptoKt.byteMerger(it, appSecret.toByteArray(Charsets.UTF_8)) }
        return Digest.hash(joinParams)
    }
}
