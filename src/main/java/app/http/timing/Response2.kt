package app.http.timing

import okhttp3.httpdns.IpInfo

/** The chain's answer: code 100 with the IPs when HTTP-DNS resolved, else empty for local DNS. */
class Response2(val request: Request2, val ipList: List<IpInfo>, val code: Int) {

    class Builder(private val request: Request2) {
        private var ipList: List<IpInfo> = emptyList()
        private var code = 0

        fun setIpList(list: List<IpInfo>): Builder = apply { ipList = list }

        fun setCode(code: Int): Builder = apply { this.code = code }

        fun build(): Response2 = Response2(request, ipList, code)
    }
}
