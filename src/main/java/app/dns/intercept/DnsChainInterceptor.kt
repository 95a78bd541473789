package app.dns.intercept

/** A link of the HTTP-DNS lookup chain. */
interface DnsChainInterceptor : DnsInterceptor
