package app.api

import com.heytap.nearx.tangramconfig.observable.Observable
import java.io.File

/**
 * The file configs (type 2) of a controller.
 */
interface FileService {
    /** The current file of the config, null until it is known (a fetch then starts). */
    fun file(configId: String): File?

    fun listFiles(): List<File>

    /** The config's file now and after each change. */
    fun observeFile(configId: String): Observable<File>
}
