/*
 * A type-3 package is built by hand as a zip whose manifest lists game.plugin with the digest of
 * "other", while the entry holds "plugin code", so the two digests differ. The package is pushed
 * to the server and fetched with checkUpdate after create registers the config with no subscriber.
 * The test then polls the controller's trace for "badplugins" until its state leaves 0, and
 * expects a negative state.
 */
package com.heytap.nearx.tangramconfig

import android.app.Application
import com.heytap.env.CloudConfigServer
import com.heytap.nearx.ralrivo.bean.PluginInfo
import com.heytap.nearx.tangramconfig.bean.TapManifest
import com.heytap.nearx.tangramconfig.observable.Observable
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * A plugin package (type 3) whose file does not match the digest its manifest gives is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PluginDigestTest {

    interface PluginService {
        fun manifest(): Observable<TapManifest>
    }

    private lateinit var server: CloudConfigServer

    @Before
    fun setUp() {
        server = CloudConfigServer().start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Lowercase hex of the MD5 digest, two characters per byte.
     */
    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    /**
     * Entries are written in map iteration order; mapOf keeps insertion order, so TapManifest
     * comes first and game.plugin second.
     */
    private fun zip(entries: Map<String, ByteArray>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            entries.forEach { (name, bytes) ->
                zip.putNextEntry(ZipEntry(name))
                zip.write(bytes)
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    @Test
    fun pluginWithAWrongDigestIsNotListed() {
        val plugin = "plugin code".toByteArray()
        val manifest = TapManifest(pluginList = listOf(PluginInfo(pluginName = "game.plugin", md5 = md5("other".toByteArray()))))
        server.putConfig("badplugins", 3, 1, zip(mapOf("TapManifest" to manifest.encode(), "game.plugin" to plugin)))
        val ctrl = testController("wrongdigest")
        ctrl.create(PluginService::class.java, "badplugins", 3)
        ctrl.checkUpdate()
        val end = System.currentTimeMillis() + 10_000
        // Polls every 50 ms for up to ten seconds; if the state is still 0 at the end, the
        // assertion below fails and shows it in its message.
        while (ctrl.trace("badplugins").state() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50)
        }
        assertTrue("state ${ctrl.trace("badplugins").state()}", ctrl.trace("badplugins").state() < 0)
    }
}
