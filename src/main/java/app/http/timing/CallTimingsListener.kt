/*
 * Records the stages of one OkHttp call into a CallTimings, with one mark per listener callback,
 * and hands the filled record to onTimings when the call ends. OkHttp drives the callbacks in the
 * call's own order: callStart, then DNS, connect, TLS, request and response phases, then callEnd
 * or callFailed. A stage the call never reaches, or skips on a pooled connection (DNS, connect,
 * TLS), simply gets no mark. The factory builds a new listener for each call, so each call's marks
 * go to their own record.
 */
package app.http.timing

import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * Feeds one call's stages from OkHttp into a CallTimings and hands it to [onTimings] when the call
 * ends or fails. Install with OkHttpClient.Builder.eventListenerFactory(CallTimingsListener.factory(…)).
 */
class CallTimingsListener(private val onTimings: (Call, CallTimings) -> Unit) : EventListener() {
    /**
     * There is one record per listener instance, so a listener must not be shared between calls or
     * their marks would mix in the same record.
     */
    private val timings = CallTimings()

    override fun callStart(call: Call) { timings.markCallStart() }
    override fun dnsStart(call: Call, domainName: String) { timings.markDnsStart() }
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) { timings.markDnsEnd() }
    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) { timings.markSocketStart() }
    override fun secureConnectStart(call: Call) { timings.markTlsStart() }
    override fun secureConnectEnd(call: Call, handshake: Handshake?) { timings.markTlsEnd() }
    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) { timings.markSocketEnd() }
    /**
     * connectionAcquired fires for pooled connections too, so markConnected is reached even when
     * connectStart and connectEnd were never called.
     */
    override fun connectionAcquired(call: Call, connection: Connection) {
        timings.markConnected()
    }
    override fun requestHeadersStart(call: Call) { timings.markRequestHeadersStart() }
    override fun requestHeadersEnd(call: Call, request: Request) { timings.markRequestHeadersEnd() }
    override fun requestBodyStart(call: Call) { timings.markRequestBodyStart() }
    override fun requestBodyEnd(call: Call, byteCount: Long) { timings.markRequestBodyEnd() }
    override fun responseHeadersStart(call: Call) { timings.markResponseHeadersStart() }
    override fun responseHeadersEnd(call: Call, response: Response) { timings.markResponseHeadersEnd() }
    override fun responseBodyStart(call: Call) { timings.markResponseBodyStart() }
    override fun responseBodyEnd(call: Call, byteCount: Long) { timings.markResponseBodyEnd() }

    /**
     * The record is marked ended before it is handed on, so onTimings always sees a finished
     * record, on success and on failure alike.
     */
    override fun callEnd(call: Call) {
        timings.markCallEnd()
        onTimings(call, timings)
    }

    /**
     * The exception is not passed on; the consumer gets only the call and the stages reached
     * before the failure.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        timings.markCallEnd()
        onTimings(call, timings)
    }

    companion object {
        /**
         * Each call the client creates gets its own listener wrapping the same onTimings, so that
         * callback may be invoked from several calls' threads. JvmStatic lets Java call
         * CallTimingsListener.factory(...) directly.
         */
        @JvmStatic
        fun factory(onTimings: (Call, CallTimings) -> Unit): EventListener.Factory =
            EventListener.Factory { CallTimingsListener(onTimings) }
    }
}
