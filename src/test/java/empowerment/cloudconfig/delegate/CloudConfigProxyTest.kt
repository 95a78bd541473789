/*
 * Drives CloudConfigProxy end to end against a local CloudConfigServer under Robolectric. setUp
 * starts the server, clears RalriVoCtrl.ccMap and resets the proxy's static facade and memory
 * caches, so the run begins as a cold start; tearDown stops the server. The test puts configs on
 * the server and initialises the proxy, then polls until synchronous reads switch from the
 * caller's defaults to the served values. It then publishes newer versions and forces checks
 * through a controller built for the same environment. It expects version 2 to reach the async
 * subscriber's queue, and version 3, signed with a fresh key pair, to leave the cached value
 * unchanged.
 */
package empowerment.cloudconfig.delegate

import android.app.Application
import app.cloudconfig.cache.BooleanCloudConfigCache
import app.os.version.SpUtil
import com.oplus.enterainment.game.empowerment.cloudconfig.cache.StringCloudConfigCache
import com.heytap.env.CloudConfigServer
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.device.ApkBuildInfo
import com.oplus.enterainment.game.empowerment.cloudconfig.keys.CloudConfigKey
import empowerment.cloudconfig.core.CloudConfigInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The app's switches through CloudConfigProxy against the config server stand-in: the defaults
 * before any update, the server's values after it, a newer value to the async subscriber, and a
 * forged container refused with the old value kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudConfigProxyTest {

    private lateinit var server: CloudConfigServer
    /**
     * A getter, so each use reads the current Robolectric application rather than one captured
     * when the test object was built.
     */
    private val context: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = CloudConfigServer().start()
        SpUtil.initialize(context)
        RalriVoCtrl.ccMap.clear()
        // as in a fresh process: no facade yet and empty memory caches (an earlier app start in this JVM fills them)
        CloudConfigProxy::class.java.getDeclaredField("implDelegate").apply { isAccessible = true }.set(null, null)
        (StringCloudConfigCache::class.java.getDeclaredField("memory").apply { isAccessible = true }.get(StringCloudConfigCache) as MutableMap<*, *>).clear()
        (BooleanCloudConfigCache::class.java.getDeclaredField("booleanCloudConfigMemory").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Calls condition every 50 ms and fails the test once 10_000 ms have passed without it
     * holding. The deadline is checked before each sleep, so a condition that is already true
     * returns at once without sleeping.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    @Test
    fun switchesAnswerDefaultsFirstThenTheServersValues() {
        val page = CloudConfigKey.KEY_VIP_OPERATION_PAGE
        val switch = CloudConfigKey.KEY_TEST_SWITCH
        server.putDatabaseConfig(page.configId, 1, listOf(listOf("https://page.example/vip")))
        server.putDatabaseConfig(switch.configId, 1, listOf(listOf("false")))
        val proxy = CloudConfigProxy.instance

        proxy.init(context, Env.TEST)
        // Read right after init: the test relies on the first fetch from the server not having
        // landed yet, so the caller's defaults come back.
        assertEquals("default", proxy.getSingleStringCloudConfig(page, "default"))
        assertEquals(true, proxy.getSingleBooleanCloudConfig(switch, true))

        // Arrival of the served values is awaited by polling the same synchronous getters, within
        // waitFor's 10 s limit.
        waitFor("the server's string") { proxy.getSingleStringCloudConfig(page, "default") == "https://page.example/vip" }
        waitFor("the server's switch") { proxy.getSingleBooleanCloudConfig(switch, true) == false }

        // Each delivery is queued. The loop below keeps the latest one, so earlier deliveries,
        // such as the version-1 URL, do not fail the check.
        val values = LinkedBlockingQueue<String>()
        proxy.getSingleStringCloudConfigAsync(page, "default", CloudConfigInterface.AsyncResult { values.add(it) })
        // the app's controller, as the SDK hands it out for the facade's product and region
        val ctrl = RalriVoCtrl.Builder().apiEnv(Env.TEST).productId("YOUR_TEST_PRODUCT_ID")
            .setBuildInfo(ApkBuildInfo(region = "CN")).build(context)
        server.putDatabaseConfig(page.configId, 2, listOf(listOf("https://page.example/vip2")))
        // The request count is taken before forcing checks, so the wait can tell when a new
        // request has reached the server after version 2 was put there.
        var asked = server.requests.size
        // taken once the first updates have let go of the config
        waitFor("the request for version 2") { ctrl.checkUpdate(true); server.requests.size > asked }
        val end = System.currentTimeMillis() + 10_000
        var last: String? = null
        // Polls the queue in 100 ms slices for up to 10 s. A timed-out poll returns null and the
        // elvis keeps the previous value, so last only changes on a real delivery.
        while (last != "https://page.example/vip2" && System.currentTimeMillis() < end) {
            last = values.poll(100, TimeUnit.MILLISECONDS) ?: last
        }
        assertEquals("https://page.example/vip2", last)

        // Version 3 is published with a key pair from CloudConfigServer.newKeyPair() instead of
        // the server's own, so the client is expected to refuse it.
        server.putDatabaseConfig(page.configId, 3, listOf(listOf("forged")), CloudConfigServer.newKeyPair())
        asked = server.requests.size
        waitFor("the forged version's request") { ctrl.checkUpdate(true); server.requests.size > asked }
        // The wait's label names state -101 as the refused update. Waiting for it first makes sure
        // the read below happens after the check ran, not before it.
        waitFor("the refused update") { ctrl.trace(page.configId).state() == -101 }
        assertEquals("https://page.example/vip2", proxy.getSingleStringCloudConfig(page, "default"))
    }
}
