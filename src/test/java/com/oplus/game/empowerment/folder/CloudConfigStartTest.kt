package com.oplus.game.empowerment.folder

import app.log.core.SdkComponent
import com.heytap.env.CloudConfigServer
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.oplus.enterainment.game.empowerment.cloudconfig.keys.CloudConfigKey
import empowerment.cloudconfig.delegate.CloudConfigProxy
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's start joins cloud config: after the Application starts, the app's switches answer the
 * values of the test environment's config server.
 */
@RunWith(RobolectricTestRunner::class)
class CloudConfigStartTest {

    private lateinit var server: CloudConfigServer

    @Before
    fun setUp() {
        server = CloudConfigServer().start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun appStartTurnsTheSwitchesToTheServersValues() {
        val page = CloudConfigKey.KEY_VIP_OPERATION_PAGE
        val switch = CloudConfigKey.KEY_TEST_SWITCH
        server.putDatabaseConfig(page.configId, 1, listOf(listOf("https://page.example/start")))
        server.putDatabaseConfig(switch.configId, 1, listOf(listOf("false")))
        // a fresh process (the JVM outlives each test's app): no controller, no config backend, SDK not started
        RalriVoCtrl.ccMap.clear()
        CloudConfigProxy::class.java.getDeclaredField("implDelegate").apply { isAccessible = true }.set(null, null)
        SdkComponent::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)

        RuntimeEnvironment.getApplication().onCreate()

        val proxy = CloudConfigProxy.instance
        // The app asks for its keys inside onCreate, while the controller still initializes off the main
        // thread; a check that comes before its area host is attached finds no host, fails and stamps
        // the 120 s throttle, and the SDK's retry policy checks again after 30 s: the wait covers it.
        val end = System.currentTimeMillis() + 45_000
        while (proxy.getSingleStringCloudConfig(page, "default") != "https://page.example/start" ||
            proxy.getSingleBooleanCloudConfig(switch, true) != false) {
            assertTrue("timed out waiting for the server's values", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }
}
