package com.heytap.nearx.tangramconfig

import android.app.Application
import app.query.bean.FileObservableSource
import com.heytap.env.CloudConfigServer
import com.heytap.nearx.ralrivo.bean.PluginInfo
import app.config.ConfigResult
import com.heytap.nearx.tangramconfig.bean.TapManifest
import com.heytap.nearx.tangramconfig.business.AbsJSonCallBack
import com.heytap.nearx.tangramconfig.business.IFileCallBack
import com.heytap.nearx.tangramconfig.observable.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * File (type 2), JSON (a type 2 file read as entities) and plugin (type 3) configs fetched from the
 * config server stand-in and read through the controller's calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileConfigsTest {

    class Rule {
        var name: String = ""
        var limit: Int = 0
    }

    interface PluginService {
        fun manifest(): Observable<TapManifest>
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

    private fun controller(productId: String): RalriVoCtrl =
        RalriVoCtrl.Builder().apiEnv(Env.TEST).productId(productId)
            .executorService(Executors.newSingleThreadExecutor()).build(context)

    private fun <T> LinkedBlockingQueue<T>.until(what: String, accept: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            val next = poll(100, TimeUnit.MILLISECONDS) ?: continue
            if (accept(next)) return next
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun fileConfigArrivesAndIsReadable() {
        server.putConfig("notice", 2, 1, "hello file".toByteArray())
        val ctrl = controller("files")
        val results = LinkedBlockingQueue<ConfigResult>()
        ctrl.subscribeFile("notice", object : IFileCallBack {
            override fun onResult(result: ConfigResult) {
                results.add(result)
            }
        })
        ctrl.checkUpdate()
        val result = results.until("the file") { it.code == 0 }
        assertEquals("hello file", result.file!!.readText())
    }

    @Test
    fun jsonConfigIsReadAsEntities() {
        server.putConfig("rules", 2, 1, """{"name":"upload","limit":3}""".toByteArray())
        val ctrl = controller("json")
        val items = LinkedBlockingQueue<Rule>()
        val callback = object : AbsJSonCallBack<Rule>() {
            override fun onItem(item: Rule, source: FileObservableSource) {
                items.add(item)
            }
        }
        ctrl.subcribeData("rules", Rule::class.java, callback)
        ctrl.checkUpdate()
        val rule = items.until("the entity") { true }
        assertEquals("upload", rule.name)
        assertEquals(3, rule.limit)
        // once stored, a one-off read answers at once
        ctrl.getData("rules", Rule::class.java, callback)
        assertEquals(3, items.poll(5, TimeUnit.SECONDS)!!.limit)
    }

    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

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
    fun pluginConfigIsUnpackedCheckedAndListed() {
        val plugin = "plugin code".toByteArray()
        val manifest = TapManifest(artifactId = "plugins", artifactVersion = 1,
            pluginList = listOf(PluginInfo(pluginName = "game.plugin", md5 = md5(plugin), size = plugin.size.toLong())))
        server.putConfig("plugins", 3, 1, zip(mapOf("TapManifest" to manifest.encode(), "game.plugin" to plugin)))
        val ctrl = controller("plugin")
        val manifests = LinkedBlockingQueue<TapManifest>()
        ctrl.create(PluginService::class.java, "plugins", 3).manifest().subscribe({ manifests.add(it) })
        ctrl.checkUpdate()
        val listed = manifests.until("the plugin list") { it.pluginList.isNotEmpty() }
        assertEquals("game.plugin", listed.pluginList[0].pluginName)
        assertEquals("plugin code", File(listed.pluginList[0].path!!).readText())
    }

    @Test
    fun pluginWithAWrongDigestIsNotListed() {
        val plugin = "plugin code".toByteArray()
        val manifest = TapManifest(pluginList = listOf(PluginInfo(pluginName = "game.plugin", md5 = md5("other".toByteArray()))))
        server.putConfig("badplugins", 3, 1, zip(mapOf("TapManifest" to manifest.encode(), "game.plugin" to plugin)))
        val ctrl = controller("badplugin")
        ctrl.create(PluginService::class.java, "badplugins", 3)
        ctrl.checkUpdate()
        val end = System.currentTimeMillis() + 10_000
        while (ctrl.trace("badplugins").state() >= 0 && ctrl.trace("badplugins").state() != 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50)
        }
        assertTrue("state ${ctrl.trace("badplugins").state()}", ctrl.trace("badplugins").state() < 0)
    }
}
