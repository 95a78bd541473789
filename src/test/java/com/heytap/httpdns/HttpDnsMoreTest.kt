/*
 * Covers the centre's command and hook paths against a local DNS server built with an app id and
 * secret. Commands arrive through the TAP-GSLB header, either fed to the header appliers by
 * `answerWithGslb` or sent by the server to a real OkHttp client. Their effects are read from the
 * core's shared preferences, which are written off the test thread, so the tests poll with
 * `waitFor`. Other tests call the redirect, response, DNS and header hook classes directly, and
 * `HttpDnsTestSupport.lookup` compares the answers with the system fallback.
 */
package com.heytap.httpdns

import android.app.Application
import app.dns.intercept.DnsInterceptor
import app.http.timing.CallTimings
import app.http.timing.CallTimingsListener
import app.http.timing.Request2
import app.mapping.HeyCenterDns
import app.mapping.HeyCenterHeaders
import app.net.httpdns.server.StandInDnsServer
import com.heytap.httpdns.HttpDnsTestSupport.app
import com.heytap.httpdns.HttpDnsTestSupport.buildCenter
import com.heytap.httpdns.HttpDnsTestSupport.core
import com.heytap.httpdns.HttpDnsTestSupport.lookup
import com.heytap.httpdns.HttpDnsTestSupport.waitFor
import com.heytap.httpdns.allnetHttpDns.AllnetHttpDnsLogic
import com.heytap.httpdns.serverHost.ManifestManager
import com.heytap.httpdns.webkit.extension.api.DnsImpl
import com.heytap.httpdns.webkit.extension.api.HeaderInterceptorImpl
import com.heytap.httpdns.webkit.extension.api.RedirectFollowUpHandlerImpl
import com.heytap.httpdns.webkit.extension.api.ResponseHandlerImpl
import com.heytap.nearx.taphttp.core.HeyCenter
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URL
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpDnsMoreTest {
    /**
     * The same id and secret are passed to `AllnetHttpDnsLogic.createInstance` in the allnet test.
     */
    private val server = StandInDnsServer("allnet-app", "allnet-secret").start()

    @After
    fun tearDown() = server.stop()

    /** The GSLB header of an answer for [host], as the centre's header appliers get it. */
    private fun answerWithGslb(center: HeyCenter, host: String, value: String) {
        center.headerAppliers.forEach { it.applyHeaders("https://$host/page") { name -> if (name == "TAP-GSLB") value else null } }
    }

    @Test
    fun forceLocalCommandThenResume() {
        server.addHost("gslb1.example.test", "10.1.0.1")
        val center = buildCenter(server)
        // The command state lives here under keys made of a prefix plus the host name:
        // `gslb_cmd_ver_host_` for the version and `gslb_force_local_dns_` for the force-local
        // flag.
        val sp = core(center).deviceResource().sharedPreferences()
        assertEquals(listOf("10.1.0.1"), lookup(center, "gslb1.example.test"))

        answerWithGslb(center, "gslb1.example.test", "2,5")
        // The command is stored off the calling thread, so the test polls until the stored version
        // reads 5.
        waitFor("force local") { sp.getLong("gslb_cmd_ver_host_gslb1.example.test", 0) == 5L }
        assertEquals(true, sp.getBoolean("gslb_force_local_dns_gslb1.example.test", false))
        // While force-local is set, the lookup returns the system answer instead of the server's.
        assertEquals(listOf("192.0.2.99"), lookup(center, "gslb1.example.test"))
        // Finds the first header provider whose headers for this URL include LOCAL-DNS and expects
        // its value to be "1".
        assertEquals("1", center.headerProviders.first { it.getHeaders("https://gslb1.example.test/").containsKey("LOCAL-DNS") }
            .getHeaders("https://gslb1.example.test/")["LOCAL-DNS"])

        // A batch still running for the host drops new ones, so the answer comes again until taken.
        waitFor("resume") {
            // The answer is sent again on each poll until the stored version reads 6.
            answerWithGslb(center, "gslb1.example.test", "6,6")
            sp.getLong("gslb_cmd_ver_host_gslb1.example.test", 0) == 6L
        }
        // The default is true, so a missing key fails the check; only a stored false passes.
        assertEquals(false, sp.getBoolean("gslb_force_local_dns_gslb1.example.test", true))
        assertEquals(listOf("10.1.0.1"), lookup(center, "gslb1.example.test"))
    }

    @Test
    fun unitSetCommandIsUsedByTheNextLookup() {
        server.addHost("gslb2.example.test", "10.1.0.2", unit = "unit-a")
        val center = buildCenter(server)
        val core = core(center)
        lookup(center, "gslb2.example.test")
        answerWithGslb(center, "gslb2.example.test", "4,7,unit-b,x,y")
        // Waits until command version 7 is stored, which is when the unit set from the header
        // should be in effect.
        waitFor("unit set") { core.deviceResource().sharedPreferences().getLong("gslb_cmd_ver_host_gslb2.example.test", 0) == 7L }

        // The stored IPs are fresh, so the chain answers without asking the server, setting the commanded unit set on the request.
        val request = Request2(URL("http://gslb2.example.test/"), null, false)
        // Runs the core's DNS interceptors from index 0 as one chain on a request built directly.
        val response = DnsInterceptor.RealChain(core.dnsInterceptors(), 0, request).proceed(request)
        // The test expects code 100 from the chain, and the request to carry `dns_unit_set`
        // "unit-b" afterwards.
        assertEquals(100, response.code)
        assertEquals("unit-b", request.getString("dns_unit_set"))
    }

    @Test
    fun allnetLookupReturnsTheServersIps() {
        server.addHost("allnet.example.test", "10.2.0.1", "10.2.0.2")
        val center = buildCenter(server)
        // The allnet server URL is set in the manifest meta-data before `createInstance` and
        // `lookupIps` run.
        HttpDnsTestSupport.setMeta(ManifestManager.KEY_ALLNET_SERVER, server.url)
        AllnetHttpDnsLogic.createInstance(app, "CN", "allnet-app", "allnet-secret", Executors.newSingleThreadExecutor(), core(center).deviceResource())

        val ips = AllnetHttpDnsLogic.lookupIps("allnet.example.test", "https://allnet.example.test/a", true)
        // `orEmpty` turns a null result into an empty list, so the assertion reports a mismatch
        // instead of throwing; comparing sets ignores the order of the IPs.
        assertEquals(setOf("10.2.0.1", "10.2.0.2"), ips.orEmpty().map { it.ip }.toSet())
        assertEquals(1, server.hits("/v1/allnet/lookup"))
    }

    @Test
    fun redirect389EvictsAndRetries399PicksRetryIp() {
        server.addHost("web.example.test", "10.3.0.1")
        val center = buildCenter(server)
        lookup(center, "web.example.test")
        val handler = RedirectFollowUpHandlerImpl(center)

        // After a 389 the same URL comes back, and the next lookup asks the server again (hit 2),
        // so the stored answer was evicted.
        val result = handler.handleRedirect("https://web.example.test/p", 389, emptyMap())
        assertEquals("https://web.example.test/p", result?.url)
        assertEquals(listOf("10.3.0.1"), lookup(center, "web.example.test"))
        assertEquals(2, server.hits("/v1/dns/lookup"))

        // A 399 carrying TAP-RETRY-IP returns headers with that IP plus MAX-RETRY set to "TRUE".
        val retry = handler.handleRedirect("https://web.example.test/p", 399, mapOf("TAP-RETRY-IP" to "10.3.0.9"))
        assertEquals(mapOf("TAP-RETRY-IP" to "10.3.0.9", "MAX-RETRY" to "TRUE"), retry?.headers)
    }

    @Test
    fun kernelDnsAndHeaderHooksGoThroughTheCentre() {
        server.addHost("kernel.example.test", "10.5.0.1")
        // The server's TTL of 300 seconds is expected back unchanged in each trace.
        server.ttlSeconds = 300
        val center = buildCenter(server)

        val traces = DnsImpl(center).lookupHostWithPort("kernel.example.test", 443)
        assertEquals(listOf("10.5.0.1"), traces.map { it.ip })
        assertEquals(300L, traces[0].ttl)
        // A host the server doesn't know gives an empty list here rather than a system answer.
        assertEquals(emptyList<Any>(), DnsImpl(center).lookupHost("unknown.example.test"))

        // The request hook keeps the caller's own header A and adds GSLB-OKHTTP "1" and TAP-GSLB
        // "0,0" for a host with no command stored.
        val headers = HeaderInterceptorImpl(center).handleRequestHeader("https://kernel.example.test/", mapOf("A" to "1"))
        assertEquals("1", headers["A"])
        assertEquals("1", headers["GSLB-OKHTTP"])
        assertEquals("0,0", headers["TAP-GSLB"])
        // The response hook takes TAP-GSLB the same way the header appliers do; force-local for
        // the host is polled.
        HeaderInterceptorImpl(center).handleResponseHeader("https://kernel.example.test/", mapOf("TAP-GSLB" to "2,3"))
        waitFor("force local") { core(center).deviceResource().sharedPreferences().getBoolean("gslb_force_local_dns_kernel.example.test", false) }
    }

    @Test
    fun failedAnswerDropsTheIpOnlyForASignedInUser() {
        server.addHost("resp1.example.test", "10.4.0.1", "10.4.0.2")
        val guest = buildCenter(server)
        lookup(guest, "resp1.example.test")
        ResponseHandlerImpl(guest).handleResponse("https://resp1.example.test/a", "10.4.0.1", 503, emptyMap())
        assertEquals(setOf("10.4.0.1", "10.4.0.2"), lookup(guest, "resp1.example.test").toSet())

        val member = buildCenter(server, heyTapId = "user-1")
        ResponseHandlerImpl(member).handleResponse("https://resp1.example.test/a", "10.4.0.1", 503, emptyMap())
        assertEquals(listOf("10.4.0.2"), lookup(member, "resp1.example.test"))
        ResponseHandlerImpl(member).handleResponse("https://resp1.example.test/a", "10.4.0.2", 200, emptyMap())
        assertEquals(listOf("10.4.0.2"), lookup(member, "resp1.example.test"))
    }

    @Test
    fun appClientResolvesThroughTheCentreTakesCommandsAndReportsTimings() {
        server.addHost("svc.example.test", "127.0.0.1")
        val center = buildCenter(server)
        var timings: CallTimings? = null
        // OkHttp resolves through the centre and sends requests through its header interceptor;
        // the listener factory hands each call's timings to `timings`.
        val client = OkHttpClient.Builder().dns(HeyCenterDns(center)).addInterceptor(HeyCenterHeaders(center))
            .eventListenerFactory(CallTimingsListener.factory { _, t -> timings = t }).build()

        // Set before the call; the test then expects force-local for svc.example.test to appear
        // from this single call alone.
        server.gslbCommands = "2,9"
        client.newCall(Request.Builder().url("http://svc.example.test:${server.port}/v1/dns/white").build()).execute().use {
            assertEquals(200, it.code)
        }
        waitFor("force local from the app's own traffic") {
            core(center).deviceResource().sharedPreferences().getBoolean("gslb_force_local_dns_svc.example.test", false)
        }
        // `!!` fails the test if the listener never delivered timings.
        val t = timings!!
        // The DNS start time must fall between call start and DNS end, and the response-headers
        // end between request-headers start and call end.
        assertTrue(t.dnsStartTime in t.callStartTime..t.dnsEndTime)
        assertTrue(t.responseHeadersEndTime in t.requestHeadersStartTime..t.callEndTime)
        assertTrue(t.toReport().contains("total:"))
    }
}
