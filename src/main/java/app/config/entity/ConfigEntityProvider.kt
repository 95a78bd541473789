package app.config.entity

import app.api.EntityProvider
import app.query.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import java.io.File

/**
 * Gives the file of a file config (type 2): the file its trace points at, and tells the file
 * listener of each new one.
 */
class ConfigEntityProvider(private val configTrace: ConfigTrace) : EntityProvider<File> {

    @Volatile
    private var configFile: File? = configTrace.path.takeIf { it.isNotEmpty() }?.let { File(it) }

    private var fileListener: ((String, File) -> Unit)? = null

    override fun hasInit(): Boolean = configFile?.exists() == true

    override fun onConfigChanged(configId: String, version: Int, moduleName: String) {
        val newFile = File(configTrace.path)
        if (configTrace.configId == configId && newFile.exists()) {
            configFile = newFile
            fileListener?.invoke(configId, newFile)
        }
    }

    override fun queryEntities(entityQueryParams: EntityQueryParams): List<File> =
        configFile?.takeIf { it.exists() }?.let { listOf(it) } ?: emptyList()

    /** The listener hears of the current file at once, if there is one. */
    fun setFileListener(listener: (String, File) -> Unit) {
        fileListener = listener
        configFile?.takeIf { it.exists() }?.let { listener(configTrace.configId, it) }
    }
}
