/*
 * Test helpers for the centre. `buildCenter` points the centre at a server's URL through manifest
 * meta-data and then builds it the way the app does. `core` fetches the DNS core from the centre.
 * `lookup` resolves a host with `SYSTEM` as the fallback. `waitFor` polls a condition that is met
 * on other threads.
 */
package com.heytap.httpdns

import android.app.Application
import android.os.Bundle
import app.config.HeyCenterConfig
import app.httpclient.OkHttpHandler
import app.mapping.HeyCenterFactory
import app.net.httpdns.server.StandInDnsServer
import com.heytap.httpdns.serverHost.ManifestManager
import com.heytap.httpdns.webkit.extension.util.DnsEnv
import com.heytap.nearx.taphttp.core.HeyCenter
import okhttp3.OkHttpClient
import okhttp3.httpdns.IpInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.net.common.spi.HttpDnsService

/** Builds a centre the way a host does, pointed at a stand-in DNS server through the manifest. */
object HttpDnsTestSupport {
    /**
     * A getter, so each read returns the application Robolectric set up for the test that is
     * running now.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun setMeta(key: String, value: String) {
        // Edits the package info Robolectric keeps for this app, so later reads of its meta-data
        // see the key; a Bundle is created first when there is none.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
        if (info.metaData == null) info.metaData = Bundle()
        info.metaData.putString(key, value)
    }

    fun buildCenter(server: StandInDnsServer, heyTapId: String? = null): HeyCenter {
        // The server URL has to be in the manifest before the centre is built; app id
        // "gamesfolder" matches the database name that `HttpDnsCoreTest.storedIps` derives.
        setMeta(ManifestManager.KEY_SERVER_HOST_TEST, server.url)
        val config = HeyCenterConfig(
            appId = "gamesfolder", region = "CN", apiEnv = DnsEnv.TEST,
            httpHandler = OkHttpHandler(OkHttpClient()), heyTapId = heyTapId
        )
        // `!!` throws if the factory returns null.
        return HeyCenterFactory.buildHeyCenter(app, config)!!
    }

    /**
     * Throws `ClassCastException` if the centre's `HttpDnsService` component is not an
     * `HttpDnsCore`.
     */
    fun core(center: HeyCenter): HttpDnsCore = center.getComponent(HttpDnsService::class.java) as HttpDnsCore

    /** What system DNS would answer in these tests. */
    val SYSTEM = listOf(IpInfo(host = "system", ip = "192.0.2.99"))

    /**
     * The lambda supplies `SYSTEM` as the fallback answer, and a null result becomes an empty
     * list.
     */
    fun lookup(center: HeyCenter, host: String): List<String> = center.lookup(host, null) { SYSTEM }.orEmpty().map { it.ip }

    /**
     * Polls every 20 ms for up to 5 s on the calling thread without idling the main looper; on
     * timeout, `check` throws `IllegalStateException` naming `what`.
     */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }
}
