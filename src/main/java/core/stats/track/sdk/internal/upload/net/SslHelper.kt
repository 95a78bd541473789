/*
 * Builds the TLS pieces for the upload client. trustManager picks the platform's default X509
 * trust manager, and socketFactory wraps a given trust manager in a TLS context. Both turn any
 * failure into null, so callers must handle a missing manager or factory.
 */
package core.stats.track.sdk.internal.upload.net

import android.net.SSLSessionCache
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/** TLS for the upload connection: the platform's trusted certificates. */
object SslHelper {
    @JvmStatic
    fun trustManager(): X509TrustManager? = runCatching {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the system's default trusted certificates.
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
    }.getOrNull()

    @JvmStatic
    fun socketFactory(trustManager: X509TrustManager, cache: SSLSessionCache?): SSLSocketFactory? = runCatching {
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }.socketFactory
    }.getOrNull()
}
