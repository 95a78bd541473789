/*
 * Checks how a centre built by `HttpDnsTestSupport.buildCenter` resolves hosts through a local DNS
 * server. Each test adds hosts to the server and resolves them with `lookup`, whose system answer
 * is 192.0.2.99. It then checks the answers, the server's hit count on `/v1/dns/lookup`, and what
 * the DAO has stored. A second server with `down` set lets one test point the centre's nodes at a
 * server that fails.
 */
package com.heytap.httpdns

import android.app.Application
import app.net.httpdns.server.StandInDnsServer
import com.heytap.common.bean.DnsType
import com.heytap.common.manager.ProcessProperties
import com.heytap.httpdns.HttpDnsTestSupport.app
import com.heytap.httpdns.HttpDnsTestSupport.buildCenter
import com.heytap.httpdns.HttpDnsTestSupport.lookup
import app.net.common.Logger2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpDnsCoreTest {
    /**
     * JUnit builds a new instance for each test, so each test starts two fresh servers; `tearDown`
     * stops both.
     */
    private val server = StandInDnsServer().start()
    private val down = StandInDnsServer().start().apply { down = true }

    @After
    fun tearDown() {
        server.stop()
        down.stop()
    }

    /**
     * Opens the DAO under the database name that `ProcessProperties` derives for "gamesfolder",
     * the same app id `buildCenter` passes, and returns the stored IPs for the host, or null if
     * nothing is stored.
     */
    private fun storedIps(host: String): List<String>? {
        val dbName = ProcessProperties(app, Logger2(), "gamesfolder").dbName()
        return HttpDnsDao.create(app, null, dbName, "_gamesfolder").queryAddressInfo(host, DnsType.TYPE_HTTP, "")?.ipList?.map { it.ip }
    }

    @Test
    fun whiteListedHostResolvesThroughServerOnceThenFromStore() {
        server.addHost("core1.example.test", "10.0.0.7", unit = "u1")
        val center = buildCenter(server)

        assertEquals(listOf("10.0.0.7"), lookup(center, "core1.example.test"))
        // The second lookup is answered from the store, so the server still counts one hit.
        assertEquals(listOf("10.0.0.7"), lookup(center, "core1.example.test"))
        assertEquals(1, server.hits("/v1/dns/lookup"))
        assertEquals(listOf("10.0.0.7"), storedIps("core1.example.test"))
    }

    @Test
    fun unknownHostFallsBackToSystemDns() {
        server.addHost("core2.example.test", "10.0.0.8")
        val center = buildCenter(server)

        // A host the server doesn't know gets the system answer, and zero hits shows the server
        // was never asked for it.
        assertEquals(listOf("192.0.2.99"), lookup(center, "elsewhere.example.test"))
        assertEquals(0, server.hits("/v1/dns/lookup"))
    }

    @Test
    fun downServerNodeIsLeftForThePresetHost() {
        server.addHost("core3.example.test", "10.0.0.9")
        // The centre's nodes point at the failing server: it is tried once, then the preset server
        // answers, one hit each.
        server.nodes = listOf(down.url)
        val center = buildCenter(server)

        assertEquals(listOf("10.0.0.9"), lookup(center, "core3.example.test"))
        assertEquals(1, down.hits("/v1/dns/lookup"))
        assertEquals(1, server.hits("/v1/dns/lookup"))
    }

    @Test
    fun forgedSignatureIsRefused() {
        server.addHost("core4.example.test", "10.0.0.10")
        server.addHost("core5.example.test", "10.0.0.11")
        val center = buildCenter(server)
        assertEquals(listOf("10.0.0.10"), lookup(center, "core4.example.test"))

        // From here on, the server's answers carry a signature that fails the check: the core5
        // lookup falls back to the system answer, the second hit shows it was still asked, nothing
        // is stored for core5, and core4's entry survives.
        server.forgeSign = true
        assertEquals(listOf("192.0.2.99"), lookup(center, "core5.example.test"))
        assertEquals(2, server.hits("/v1/dns/lookup"))
        assertNull(storedIps("core5.example.test"))
        assertNotNull(storedIps("core4.example.test"))
    }
}
