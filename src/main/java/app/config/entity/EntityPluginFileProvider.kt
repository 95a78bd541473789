/*
 * Serves plugin manifests from the local directory that a `ConfigTrace` points at, and records
 * each query result with `TraceStat`. A query first checks the trace state, and certain error
 * states end it at once with a plugin-less manifest. Otherwise it reads the directory: the file
 * named `TapManifest` is decoded, and every other file is indexed by name to its absolute path.
 * Each plugin in the first manifest is then matched to one of those files. Config changes and new
 * listeners report the config id and directory to the single registered listener.
 */
package app.config.entity

import app.api.EntityProvider
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import app.query.bean.D_FILE_PROVIDER_FROM_LOCAL
import app.query.bean.EntityQueryParams
import app.query.bean.base_type_from_internet
import app.stat.TraceStat
import com.heytap.nearx.ralrivo.bean.PluginInfo
import com.heytap.nearx.tangramconfig.bean.TapManifest
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class EntityPluginFileProvider(private val configTrace: ConfigTrace) : EntityProvider<TapManifest> {

    private val configId: String
    /**
     * This is reassigned only by `onConfigChanged`, so queries read whichever directory was
     * accepted last.
     */
    private var configFile = File(configTrace.configPath)
    private var fileListener: ((String, File) -> Unit)? = null

    init {
        configId = configTrace.configId
    }


    /**
     * If the id differs or the path doesn't exist, the old directory stays and no listener is
     * told.
     */
    override fun onConfigChanged(configId: String, version: Int, moduleName: String) {
        val newFile = File(configTrace.configPath)
        if (configTrace.configId == configId && newFile.exists()) {
            configFile = newFile
            notifyFileChanged()
        }
    }

    /**
     * Adds at most one manifest, and only for the four listed states, each with an empty plugin
     * list and the flag off; any other state adds nothing, so the query goes on to read disk.
     */
    private fun downloadExceptionHandle(returnData: MutableList<TapManifest>) {
        // Error states of the trace yield a manifest without plugins
        val tapManifest = when (configTrace.state) {
            -8 -> TapManifest(configId, configTrace.configVersion, emptyList(), null, false, 1)

            -3 -> TapManifest(configId, -2, emptyList(), null, false, 1)

            -2 -> TapManifest(configId, -3, emptyList(), null, false, 2)

            -1 -> TapManifest(configId, configTrace.configVersion, emptyList(), null, false, 1)
            else -> null

        }
        tapManifest?.let {
            returnData.add(it)

        }
    }

    override fun queryEntities(queryParams: EntityQueryParams): List<TapManifest> {
        val entityList = CopyOnWriteArrayList<TapManifest>()
        val fileMap = ConcurrentHashMap<String, String>()
        val pluginInfoList = CopyOnWriteArrayList<PluginInfo>()
        // 先添加错误的结果
        downloadExceptionHandle(entityList)
        // Any error manifest ends the query before the directory is touched.
        if (entityList.isNotEmpty()) {
            // 存在异常直接返回
            TraceStat.recordQueryResult(configTrace, entityList.isNotEmpty().toString())
            return entityList
        }

        // A missing path, or a path that is a plain file, yields one default manifest.
        if (!configFile.exists() || !configFile.isDirectory) {
            val entity = listOf(TapManifest())
            TraceStat.recordQueryResult(configTrace, entity.isNotEmpty().toString())
            return listOf(TapManifest())
        }

        configFile.listFiles()?.forEach { file ->
            if (file.name == "TapManifest") {
                val bytes = file.readBytes()
                // An empty manifest file is skipped, so a directory holding only an empty one
                // falls through to the default result below.
                if (file.canRead() && bytes.isNotEmpty()) {
                    entityList.add(TapManifest.ADAPTER.decode(bytes))
                }
            } else {
                fileMap[file.name] = file.absolutePath
            }
        }
        if (entityList.isEmpty()) {
            val entity = listOf(TapManifest())
            TraceStat.recordQueryResult(configTrace, entity.isNotEmpty().toString())
            return entity
        }
        //读取plugin
        entityList[0].pluginList.forEachIndexed { _, pluginInfo ->
            fileMap.filterKeys { it.contains(pluginInfo.pluginName!!) }
                .toList()
                .lastOrNull()
                ?.let { pluginInfoList.add(pluginInfo.copy(path = it.second)) }
        }
        // Only the first manifest is rebuilt, with the flag set to true, the last field set to 0
        // and only the plugins that had a matching file. A plugin named `abc` matches any file
        // whose name contains `abc`, and the last match in the map's unsorted iteration order
        // wins.
        entityList[0] = entityList[0].copy(
            entityList[0].artifactId,
            entityList[0].artifactVersion,
            pluginInfoList,
            entityList[0].extInfo,
            true,
            0
        )
        TraceStat.recordQueryResult(configTrace, entityList.isNotEmpty().toString())
        return entityList
    }

    /**
     * True for any existing path, whether file or directory.
     */
    override fun hasInit(): Boolean {
        return configFile.exists()
    }


    fun observeFileChanged(fileListener: (String, File) -> Unit) {
        // Registering the same listener again does nothing, including no new notification.
        if (this.fileListener != fileListener) {
            this.fileListener = fileListener
            // Only these two config types get an immediate callback with the current directory.
            if (base_type_from_internet(configTrace.configType) || D_FILE_PROVIDER_FROM_LOCAL(configTrace.configType)) {
                notifyFileChanged()
            }
        }

    }

    private fun notifyFileChanged() {
        // Sends the directory itself, not the manifest file, and does nothing when no listener is
        // set.
        fileListener?.invoke(configId, configFile)
    }
}
