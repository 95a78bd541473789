/*
 * Each test runs the controller built by testController against a CloudConfigServer started before
 * it and stopped after it, using a product id no other test uses. A test pushes a config to the
 * server, creates a typed service or registers a callback, then triggers checkUpdate or
 * notifyProductUpdated (or neither, for bundled data). It then blocks on a LinkedBlockingQueue
 * that the callback fills from the controller's threads. Results are checked as files, JSON lists,
 * query results, unpacked plugin packages, a truncated download's output path, config versions and
 * the gateway header.
 */
package com.heytap.nearx.tangramconfig

import android.app.Application
import app.config.ConfigResult
import com.heytap.env.CloudConfigServer
import com.heytap.nearx.ralrivo.bean.PluginInfo
import com.heytap.nearx.tangramconfig.api.IHardcodeSources
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.TapManifest
import com.heytap.nearx.tangramconfig.business.AbsJSonCallBack
import com.heytap.nearx.tangramconfig.business.IFileCallBack
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.datasource.task.FileHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.SourceDownRet
import com.heytap.nearx.tangramconfig.observable.Observable
import app.query.bean.FileObservableSource
import lib.cloud.config.data.annotation.FieldIndex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The other kinds of configs through the controller: file and JSON configs, plugin packages,
 * bundled containers, and the gateway's product version.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigKindsTest {

    /**
     * Column 1 of a database row lands in value; the single-column rows pushed in this file fill
     * it, so the "bundled" and "gw" configs arrive here as one string each.
     */
    class Entry {
        @FieldIndex(index = 1)
        var value: String = ""
    }

    interface EntryService {
        fun data(): Observable<Entry>
    }

    /**
     * ctrl.create turns this interface into an object whose row() emits a Row for the config id
     * and number passed to create.
     */
    interface RowService {
        fun row(): Observable<Row>
    }

    interface PluginService {
        fun manifest(): Observable<TapManifest>
    }

    /**
     * The server holds every cell as text ("1", "2", "3"), yet the query test expects count as
     * Ints, so the rows reach this class with column 2 converted to Int.
     */
    class Row {
        @FieldIndex(index = 1)
        var name: String = ""

        @FieldIndex(index = 2)
        var count: Int = 0
    }

    /**
     * Item has no FieldIndex, so getDataList fills it from the JSON keys name and count of the
     * stored file.
     */
    class Item {
        var name: String = ""
        var count: Int = 0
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
     * Waits up to ten seconds and gives null on timeout; the !! at each call site then throws,
     * which fails the test instead of leaving it hanging.
     */
    private fun <T> LinkedBlockingQueue<T>.next(): T? = poll(10, TimeUnit.SECONDS)

    @Test
    fun fileConfigReachesFileSubscriberAndJsonReader() {
        server.putConfig("items", 2, 1, """[{"name":"a","count":1},{"name":"b","count":2}]""".toByteArray())
        val ctrl = testController("filekinds")
        val files = LinkedBlockingQueue<ConfigResult>()
        ctrl.subscribeFile("items", object : IFileCallBack {
            override fun onResult(result: ConfigResult) {
                // Only results with code 0 are queued, so a non-success callback is skipped and
                // the wait goes on for a real file.
                if (result.code == 0) files.add(result)
            }
        })
        ctrl.checkUpdate()
        // The file from the first successful result must hold the whole JSON array, which the
        // presence of the second element "b" shows.
        val file = files.next()!!.file
        assertTrue(file.readText().contains("\"b\""))

        val items = LinkedBlockingQueue<List<Item>>()
        // Called after checkUpdate has already delivered the file, so the JSON reader works on the
        // stored copy, and each element becomes one Item in array order.
        ctrl.getDataList("items", Item::class.java, object : AbsJSonCallBack<Item>() {
            override fun onItems(item: List<Item>, source: FileObservableSource) {
                items.add(item)
            }
        })
        assertEquals(listOf("a" to 1, "b" to 2), items.next()!!.map { it.name to it.count })
    }

    @Test
    fun queryBuilderFiltersRowsByEntityFields() {
        server.putDatabaseConfig("rows", 1, listOf(listOf("a", "1"), listOf("b", "2"), listOf("c", "3")))
        val ctrl = testController("query")
        val values = LinkedBlockingQueue<Row>()
        // The subscription comes before checkUpdate so that the fetched rows are delivered;
        // values.next() below only waits until they are stored before the query runs.
        ctrl.create(RowService::class.java, "rows", 1).row().subscribe({ values.add(it) })
        ctrl.checkUpdate()
        values.next()
        // where matches name exactly and leaves one row, b with 2; whereLike with an empty pattern
        // matches all three rows.
        assertEquals(listOf("b" to 2), ctrl.from("rows").where(mapOf("name" to "b")).queryList(Row::class.java)!!.map { it.name to it.count })
        assertEquals(3, ctrl.from("rows").whereLike(mapOf("name" to "")).queryList(Row::class.java)!!.size)
    }

    /** A plugin package of the manifest listing [listed] (each with [plugin]'s digest) and the one file game.apk. */
    private fun pluginPackage(plugin: ByteArray, vararg listed: String): ByteArray {
        // Lowercase hex, two characters per byte, e.g. a byte 0x0a gives "0a", which is the form
        // the manifest's md5 field carries.
        val md5 = MessageDigest.getInstance("MD5").digest(plugin).joinToString("") { "%02x".format(it) }
        // Every listed name gets the same digest and size, but the zip below holds only game.apk,
        // so any other name lacks a file.
        val manifest = TapManifest(artifactId = "plugins", artifactVersion = 1,
            pluginList = listed.map { PluginInfo(pluginName = it, md5 = md5, size = plugin.size.toLong()) })
        return ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use {
                // The manifest is stored under the entry name TapManifest, in the bytes its
                // encode() gives.
                it.putNextEntry(ZipEntry("TapManifest")); it.write(manifest.encode()); it.closeEntry()
                it.putNextEntry(ZipEntry("game.apk")); it.write(plugin); it.closeEntry()
            }
        }.toByteArray()
    }

    @Test
    fun pluginPackageIsUnpackedAndCheckedAgainstItsManifest() {
        val plugin = "plugin code".toByteArray()
        server.putConfig("plugins", 3, 1, pluginPackage(plugin, "game.apk"))
        val ctrl = testController("plugins")
        val manifests = LinkedBlockingQueue<TapManifest>()
        ctrl.create(PluginService::class.java, "plugins", 3).manifest().subscribe({ manifests.add(it) })
        ctrl.checkUpdate()
        val got = manifests.next()!!
        assertEquals("game.apk", got.pluginList.single().pluginName)
        // The delivered manifest gives each plugin a path to its unpacked file, whose bytes must
        // equal what was packed.
        assertEquals(plugin.toList(), java.io.File(got.pluginList.single().path!!).readBytes().toList())
    }

    @Test
    fun pluginListedWithoutAFileIsLeftOutOfTheManifest() {
        server.putConfig("plugins", 3, 1, pluginPackage("plugin code".toByteArray(), "game.apk", "extra.apk"))
        val ctrl = testController("pluginmissing")
        val manifests = LinkedBlockingQueue<TapManifest>()
        ctrl.create(PluginService::class.java, "plugins", 3).manifest().subscribe({ manifests.add(it) })
        ctrl.checkUpdate()
        // extra.apk is listed with a digest but has no entry in the zip, and the delivered
        // manifest keeps only game.apk.
        assertEquals(listOf("game.apk"), manifests.next()!!.pluginList.map { it.pluginName })
    }

    @Test
    fun truncatedFileDownloadLeavesNoConfigFile() {
        val app = RuntimeEnvironment.getApplication()
        // The task runs directly here, with no controller, so the directory config is built by
        // hand with network-change updates off, and needCompatibles is called before use.
        val dir = DirConfig(app, Env.TEST, "trunc", app.filesDir.path, networkChangeUpdateSwitch = false, processName = "p")
        dir.needCompatibles()
        // 64 KiB of 'a' compresses to a short gzip stream; only the first half of it is written,
        // so the stream ends before its trailer.
        val gz = ByteArrayOutputStream().also { out ->
            GZIPOutputStream(out).use { it.write(ByteArray(64 * 1024) { 'a'.code.toByte() }) }
        }.toByteArray()
        val download = File(app.cacheDir, "dl.gz").apply { writeBytes(gz.copyOf(gz.size / 2)) }
        // The download is reported as successful, so it is the broken gzip alone that must leave
        // nothing at the returned path.
        val path = FileHandleCloudTask(dir, SourceDownRet(true, download.path, ConfigData("items", 2, 1))).execute()
        assertFalse(File(path).exists())
    }

    /**
     * Hands fixed container bytes to the controller as a hardcoded source.
     */
    private fun bundled(bytes: ByteArray) = object : IHardcodeSources {
        override fun sourceBytes() = bytes
    }

    @Test
    fun bundledContainerGivesValueBeforeAnyFetchUnlessForged() {
        // forged is signed with a fresh key pair, bundled with the server's usual key at version
        // 4; only their container bytes are used below.
        server.putDatabaseConfig("forged", 2, listOf(listOf("evil")), CloudConfigServer.newKeyPair())
        server.putDatabaseConfig("bundled", 4, listOf(listOf("local")))
        val forged = server.container("forged")
        val container = server.container("bundled")
        // Both containers are given as hardcoded sources and checkUpdate is never called, so
        // "local" can come only from the bundled bytes.
        val ctrl = testController("bundle") { hardcodeConfigs(bundled(forged), bundled(container)) }
        val values = LinkedBlockingQueue<String>()
        ctrl.create(EntryService::class.java, "bundled", 1).data().subscribe({ values.add(it.value) })
        assertEquals("local", values.next())
        assertEquals(4, ctrl.configCodeVersion("bundled").second)
        // The forged container is not taken up: its config reports Int.MIN_VALUE rather than its
        // version 2.
        assertEquals(Int.MIN_VALUE, ctrl.configCodeVersion("forged").second)
    }

    @Test
    fun newerGatewayVersionStartsUpdateAndHeaderCarriesStoredVersion() {
        server.putDatabaseConfig("gw", 1, listOf(listOf("v")))
        val ctrl = testController("gateway")
        val values = LinkedBlockingQueue<String>()
        ctrl.create(EntryService::class.java, "gw", 1).data().subscribe({ values.add(it.value) })
        // notifyProductUpdated(1) alone, with no checkUpdate, is enough for the value to be
        // fetched.
        ctrl.notifyProductUpdated(1)
        assertEquals("v", values.next())
        // After the update the header pair carries the product id and the stored version joined by
        // a colon, "gateway:1".
        assertEquals("TAP-APP-CONF-VER" to "gateway:1", ctrl.productGatewayHeader())
    }
}
