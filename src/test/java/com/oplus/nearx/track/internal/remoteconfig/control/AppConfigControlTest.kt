package com.oplus.nearx.track.internal.remoteconfig.control

import android.app.Application
import com.heytap.env.CloudConfigServer
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The tracking SDK's app config (product compass_<appId>_test, config BUSINESS_<appId>_CONFIG)
 * reaches its subscriber through the cloud-config controller, from the config server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppConfigControlTest {

    private lateinit var server: CloudConfigServer

    @Before
    fun setUp() {
        server = CloudConfigServer().start()
        TrackApi.staticInit(RuntimeEnvironment.getApplication(), TrackEnv.TEST, true, "CN", "folder", true, true)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun appConfigArrivesThroughTheController() {
        server.putDatabaseConfig("BUSINESS_42_CONFIG", 1,
            listOf(listOf("90000", "45", "false", "0", "true", "0", "", "1000", "2000", "0", "30", "false", "true")))
        val control = AppConfigControl(42L, true)
        val configs = LinkedBlockingQueue<AppConfigEntity>()
        control.subscribeAppConfigEntityControl { configs.add(it) }
        control.checkUpdate()

        val end = System.currentTimeMillis() + 10_000
        var config: AppConfigEntity? = null
        while (config?.uploadIntervalCount != 45 && System.currentTimeMillis() < end) {
            config = configs.poll(100, TimeUnit.MILLISECONDS) ?: config
        }
        assertEquals(45, config?.uploadIntervalCount)
        assertEquals(true, config?.balanceSwitch)
        assertEquals("compass_42_test", control.getProductVersion()!!.first)
        assertEquals(1, control.cloudConfig().configCodeVersion("BUSINESS_42_CONFIG").second)
    }
}
