/*
 * Each test starts a CloudConfigServer, builds a controller with its own product id, pushes
 * database configs and waits on them, either through waitFor or through a queue filled by a
 * subscription. Values stored through SharedPrefs are read back under keys that begin with the
 * product id, as in "discrete-intervalParameter" and "delay-ABSOLUTETIME".
 * MIN_REQUEST_INTERVAL_GATEWAY is static, so it is shared by every controller in the JVM, and the
 * delay test puts it back to 90000 before it ends.
 */
package com.heytap.nearx.tangramconfig

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.res.retry.CustomRetryPolicy
import com.heytap.env.CloudConfigServer
import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.nearx.tangramconfig.util.SharedPrefs
import lib.cloud.config.data.annotation.FieldIndex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The controller against the config server stand-in: check-update fetches a signed database config,
 * a typed read gives its value and each newer one, a container signed with another key is refused,
 * and the rules around it (throttle, discrete-time header, retry, network change).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RalriVoCtrlTest {

    class Entry {
        @FieldIndex(index = 1)
        var value: String = ""
    }

    interface EntryService {
        fun data(): Observable<Entry>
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

    /**
     * Checks the condition every 20 ms and fails with the given label once ten seconds have
     * passed.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun LinkedBlockingQueue<String>.next(): String? = poll(10, TimeUnit.SECONDS)

    @Test
    fun checkUpdateStoresServerValuesAndTypedReadFollowsThem() {
        server.putDatabaseConfig("switch", 1, listOf(listOf("true")))
        val ctrl = testController("read")
        val values = LinkedBlockingQueue<String>()
        // Subscribing before checkUpdate makes the same queue receive the first value and each
        // newer one.
        ctrl.create(EntryService::class.java, "switch", 1).data().subscribe({ values.add(it.value) })

        ctrl.checkUpdate()
        assertEquals("true", values.next())
        assertEquals(1, ctrl.configCodeVersion("switch").second)

        server.putDatabaseConfig("switch", 2, listOf(listOf("false")))
        // A plain second checkUpdate this soon would be held back, as the throttle test shows;
        // with true, version 2 is fetched and "false" is emitted.
        ctrl.checkUpdate(true)
        assertEquals("false", values.next())

        // a container signed with another key is refused; the stored value stays
        server.putDatabaseConfig("switch", 3, listOf(listOf("forged")), CloudConfigServer.newKeyPair())
        ctrl.checkUpdate(true)
        // The wait ends when the trace state reaches -101; the stored version is then still 2.
        waitFor("the refused update") { ctrl.trace("switch").state() == -101 }
        assertEquals(2, ctrl.configCodeVersion("switch").second)
        val again = LinkedBlockingQueue<String>()
        // A new subscription after the refusal still gets the stored "false", not "forged".
        ctrl.create(EntryService::class.java, "switch", 1).data().subscribe({ again.add(it.value) })
        assertEquals("false", again.next())
    }

    @Test
    fun secondCheckWithinTwoMinutesIsHeldBack() {
        server.putDatabaseConfig("a", 1, listOf(listOf("x")))
        val ctrl = testController("throttle")
        ctrl.create(EntryService::class.java, "a", 1)
        assertTrue(ctrl.checkUpdate())
        waitFor("the first request") { server.requests.size == 1 }
        // The second call within the throttle window returns false, and 300 ms later the server
        // has still seen only one request.
        assertFalse(ctrl.checkUpdate())
        Thread.sleep(300)
        assertEquals(1, server.requests.size)
    }

    @Test
    fun discreteTimeParametersComeFromTheReplyHeader() {
        server.putDatabaseConfig("b", 1, listOf(listOf("y")))
        // The reply header carries the parameters with spaces; the stored string below has them
        // removed.
        server.partingProductMinutes = "1, 10, 20, 30, 1, 2"
        val ctrl = testController("discrete")
        ctrl.create(EntryService::class.java, "b", 1)
        ctrl.checkUpdate()
        waitFor("the stored parameters") { SharedPrefs.getString("discrete-intervalParameter") != null }
        assertEquals("1,10,20,30,1,2", SharedPrefs.getString("discrete-intervalParameter"))
        assertTrue(ctrl.discreteTimeManager.enableRandomTimeRequest())
    }

    @Test
    fun updateOfFetchedConfigsWaitsOnTheDiscreteThread() {
        server.putDatabaseConfig("e", 1, listOf(listOf("one")))
        // Random-time requests are on, with default parameters "1,0,0,0,0,0" and an interval time
        // of 0.
        val ctrl = testController("delay") {
            enableRandomTimeRequest(true)
            setDefaultIntervalParams("1,0,0,0,0,0")
            setIntervalTime(0)
        }
        try {
            val values = LinkedBlockingQueue<String>()
            ctrl.create(EntryService::class.java, "e", 1).data().subscribe({ values.add(it.value) })
            ctrl.checkUpdate()
            assertEquals("one", values.next())
            // The first fetch through checkUpdate leaves ABSOLUTETIME at 0; the later fetch
            // started by notifyProductUpdated sets it to 1 and records a nonzero
            // lastCheckUpdateTime.
            assertEquals(0L, SharedPrefs.getLong("delay-ABSOLUTETIME"))

            server.putDatabaseConfig("e", 2, listOf(listOf("two")))
            ctrl.notifyProductUpdated(2)
            assertEquals("two", values.next())
            assertEquals(1L, SharedPrefs.getLong("delay-ABSOLUTETIME"))
            assertTrue(SharedPrefs.getLong("delay-lastCheckUpdateTime") > 0)
        } finally {
            // Runs whether or not the asserts pass, so every later test starts with this static at
            // 90000.
            RalriVoCtrl.MIN_REQUEST_INTERVAL_GATEWAY = 90000
        }
    }

    @Test
    fun failedUpdateIsRetriedByTheRetryPolicy() {
        // Every request is answered with 500, so the first update fails and only the retry policy
        // can bring a second request, for which the wait allows ten seconds.
        server.errorCode = 500
        val ctrl = testController("retry") { setRetryPolicy(CustomRetryPolicy(1, 1L)) }
        ctrl.create(EntryService::class.java, "c", 1)
        ctrl.checkUpdate()
        waitFor("the retried request") { server.requests.size >= 2 }
    }

    @Test
    fun connectivityChangeStartsACheck() {
        val ctrl = testController("net") { setNetWorkChangeUpdate() }
        ctrl.create(EntryService::class.java, "d", 1)
        // The broadcast is sent only after the receiver is registered, or it would reach nobody.
        waitFor("the receiver") { shadowOf(context).registeredReceivers.any { it.broadcastReceiver.javaClass.simpleName == "NetStateChangeReceiver" } }
        val change = Intent(ConnectivityManager.CONNECTIVITY_ACTION)
        context.sendBroadcast(change)
        context.sendBroadcast(change)
        // Runs up to 20 seconds of main-looper time, so any delayed work on that looper set off by
        // the two broadcasts runs before the wait for a server request.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS)
        waitFor("the check started by the change") { server.requests.isNotEmpty() }
    }
}
