package app.mapping

import app.dns.intercept.DnsChainInterceptor
import app.dns.intercept.DnsInterceptor
import app.http.timing.Response2

/** The chain's last link: HTTP-DNS had no answer, so the caller resolves through system DNS. */
class DefaultInterceptor : DnsChainInterceptor {
    override fun intercept(chain: DnsInterceptor.Chain): Response2 = Response2.Builder(chain.request()).build()
}
