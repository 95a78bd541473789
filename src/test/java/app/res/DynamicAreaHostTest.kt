package app.res

import android.app.Application
import com.heytap.env.CloudConfigServer
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.nearx.tangramconfig.params.CountryCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The regional host of the config server: DynamicAreaHost takes the device's region when the app
 * gives none and, in the test environment, the test server's address; an area-host config answers
 * the host of a country through the @CountryCode parameter.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rSG")
class DynamicAreaHostTest {

    interface HostService {
        fun host(@CountryCode code: String?): Observable<HostEntity>
    }

    private lateinit var server: CloudConfigServer
    private val context: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = CloudConfigServer().start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun regionFromDeviceAndHostOfCountryFromAreaConfig() {
        server.putDatabaseConfig("area_hosts", 1, listOf(
            listOf("CN", "https://cn.config.test", "CN", ""),
            listOf("SG", "https://sg.config.test", "SEA", "")))
        val area = DynamicAreaHost()
        val ctrl = RalriVoCtrl.Builder().apiEnv(Env.TEST).productId("area").areaHost(area)
            .executorService(Executors.newSingleThreadExecutor()).build(context)
        // attaching the host registers the @CountryCode parameter and the area adapter
        val end = System.currentTimeMillis() + 10_000
        while (!ctrl.isInitialized() && System.currentTimeMillis() < end) Thread.sleep(20)
        val hosts = LinkedBlockingQueue<HostEntity>()
        ctrl.create(HostService::class.java, "area_hosts", 1).host(null).subscribe({ hosts.add(it) })
        ctrl.checkUpdate()

        val host = hosts.poll(10, TimeUnit.SECONDS)
        assertEquals("SG", host?.countryCode)
        assertEquals("https://sg.config.test", host?.host)
        assertEquals(1, host?.type)
        // the app gave no region: the device's is taken and kept for the requests
        assertEquals("SG", ctrl.regionCode())
        assertEquals(server.url, area.configUpdateUrl)
        assertTrue(server.requests.isNotEmpty())
    }
}
