package app.api

import com.heytap.nearx.tangramconfig.api.IFilePath

/**
 * The path of a config (type 1 database, 2 file, 3 plugin directory, 0: a temporary file marked
 * with [tag]) in a config directory.
 */
object ConfigPaths {
    @JvmStatic
    @JvmOverloads
    fun configFilePath(dirConfig: IFilePath, configId: String, version: Int, type: Int = 0, tag: String = ""): String =
        dirConfig.filePath(configId, version, type, tag)

    object CipherCore {
        @JvmStatic
        @JvmOverloads
        fun getConfigPath(dirConfig: IFilePath, configId: String, version: Int, type: Int = 0, fileName: String = ""): String =
            configFilePath(dirConfig, configId, version, type, fileName)
    }
}
