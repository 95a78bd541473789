/*
 * Chains HTTP-DNS lookups through interceptors. Each interceptor gets a Chain, reads its request
 * and may call proceed to pass a request on to the next link.
 */
package app.dns.intercept

import app.http.timing.Request2
import app.http.timing.Response2
import java.net.UnknownHostException

interface DnsInterceptor {
    @Throws(UnknownHostException::class)
    fun intercept(chain: Chain): Response2

    interface Chain {
        fun request(): Request2

        @Throws(UnknownHostException::class)
        fun proceed(request: Request2): Response2
    }

    /** Runs [interceptors] in order; the last one must answer without proceeding. */
    class RealChain(private val interceptors: List<DnsInterceptor>, private val index: Int, private val request: Request2) : Chain {
        override fun request(): Request2 = request

        override fun proceed(request: Request2): Response2 {
            // Past the last interceptor, proceed returns a response built only from the request
            // instead of throwing.
            if (index >= interceptors.size) return Response2.Builder(request).build()
            return interceptors[index].intercept(RealChain(interceptors, index + 1, request))
        }
    }
}
