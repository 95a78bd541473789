package com.oplus.nearx.track

import android.app.Application
import com.heytap.env.CloudConfigServer
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import app.mellatia.MellaTiaUpdateInterceptor
import com.oplus.nearx.track.internal.common.content.ContextManager
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicReference

/**
 * The gateway header on an OkHttp call: the request carries the tracking SDK's cloud-config product
 * versions, and a newer version in the answer makes that product check for updates.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MellaTiaUpdateInterceptorTest {

    private lateinit var server: CloudConfigServer
    private val gatewayInterval = RalriVoCtrl.MIN_REQUEST_INTERVAL_GATEWAY

    @Before
    fun setUp() {
        // the tracking tests' one config server: the SDK reads its global config once per process
        server = TestTracks.configServer()
        // a gateway notice right after the product's first check is to be taken, not held back
        RalriVoCtrl.MIN_REQUEST_INTERVAL_GATEWAY = 0
    }

    @After
    fun tearDown() {
        RalriVoCtrl.MIN_REQUEST_INTERVAL_GATEWAY = gatewayInterval
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    @Test
    fun headerCarriesProductVersionsAndNewerVersionStartsUpdate() {
        val appId = 31L
        val product = "compass_${appId}_test"
        TestTracks.start(appId, "", Long.MAX_VALUE)
        waitFor("the app id") { ContextManager.getAppIds()?.contains(appId) == true }
        waitFor("the app's product") { TrackApi.getInstance(appId).getCloudConfigManager().getProductVersions().any { it.first == product } }

        val sent = AtomicReference<String?>()
        val newer = AtomicReference<Int>()
        val client = OkHttpClient.Builder()
            .addInterceptor(MellaTiaUpdateInterceptor())
            .addInterceptor { chain ->
                sent.set(chain.request().header("TAP-APP-CONF-VER"))
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .header("TAP-APP-CONF-VER", "$product:${newer.get()}").body("".toResponseBody()).build()
            }
            .build()
        waitFor("the product's first check") { server.requests.any { request -> request.requests.any { it.product_id == product } } }
        val asked = server.requests.size
        // A notice that comes while the product's own check still runs is dropped (that check brings the newest),
        // so the answer comes again until taken, each time one above the version known then (the shared server's
        // version grows with every config the tracking tests put on it).
        waitFor("the update of $product") {
            newer.set(TrackApi.getInstance(appId).getCloudConfigManager().getProductVersions().first { it.first == product }.second + 1)
            client.newCall(Request.Builder().url("https://gateway.test/api").build()).execute().close()
            assertTrue(sent.get(), sent.get()!!.split(",").any { it.startsWith("$product:") })
            Thread.sleep(200)
            server.requests.drop(asked).any { request -> request.requests.any { it.product_id == product } }
        }
    }
}
