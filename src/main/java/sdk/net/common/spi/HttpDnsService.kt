package sdk.net.common.spi

import app.dns.intercept.DnsChainInterceptor

/** The HTTP-DNS service of a centre: the links it puts before the centre's default link. */
interface HttpDnsService {
    fun dnsInterceptors(): List<DnsChainInterceptor>
}
