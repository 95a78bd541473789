package app.api

import com.heytap.nearx.tangramconfig.bean.ConfigData

/**
 * Told of each step of the configs' updates; the controller keeps the state of each config
 * through it.
 */
interface IConfigStateListener {
    fun onConfigBuild(configIds: List<String>)
    fun onConfigChecking(configId: String)
    fun onConfigHostEmpty(networkType: String)
    fun onItemDownloading(configType: Int, configId: String, version: Int)
    /** The config's new [version] is stored at [path]. */
    fun onConfigLoaded(configType: Int, configId: String, version: Int, path: String)
    fun onConfigChanged(configType: Int, configId: String, version: Int)
    fun onItemDeleted(configType: Int, configId: String, version: Int, path: String)
    fun onKitItemDeleted(configData: ConfigData, path: String)
    fun onItemError(configType: Int, configId: String, code: Int, throwable: Throwable)
    fun onNetworkTypeChanged(networkType: String)
}
