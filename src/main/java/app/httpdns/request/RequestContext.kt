package app.httpdns.request

import app.httpdns.env.EnvVariant
import app.net.common.Logger2
import app.net.http.model.HttpResponse
import java.net.URI
import java.security.MessageDigest

/**
 * The answer of one DNS-server request: the body when the request [success]ed (and its signature
 * held), else why not.
 */
class RequestContext(val body: String?, val success: Boolean, val headers: Map<String, String>?, val message: String?) {

    companion object {
        /** The header holding the answer's signature. */
        const val SIGN_HEADER = "TAP-SIGN"

        /** SHA-256 (hex) of the request's path and query, a line feed, and the body. */
        @JvmStatic
        fun sign(pathAndQuery: String, body: String): String =
            MessageDigest.getInstance("SHA-256").digest("$pathAndQuery\n$body".toByteArray())
                .joinToString("") { "%02x".format(it) }

        @JvmStatic
        fun from(tag: String, url: String, response: HttpResponse?, checkSign: Boolean, env: EnvVariant, logger: Logger2?): RequestContext {
            if (response == null) return RequestContext(null, false, null, "no response")
            if (!response.isSuccessful) {
                logger?.d(tag, "dns server answered ${response.code} for $url ($env)")
                return RequestContext(null, false, response.headers, "code ${response.code}")
            }
            val body = response.body ?: ""
            if (checkSign) {
                val uri = URI(url)
                val pathAndQuery = uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")
                val given = response.headers.entries.firstOrNull { it.key.equals(SIGN_HEADER, true) }?.value
                if (given == null || !given.equals(sign(pathAndQuery, body), ignoreCase = true)) {
                    logger?.warning(tag, "signature check failed for $url")
                    return RequestContext(null, false, response.headers, "bad sign")
                }
            }
            return RequestContext(body, true, response.headers, null)
        }
    }
}
