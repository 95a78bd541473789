/*
 * Serves config files by id from an in-memory cache that watch fills from provider callbacks, and
 * hands out one shared Observable per config id. file returns the cached entry or null, and asks
 * the controller to preload on a miss. observeFile builds its Observable lazily after requesting
 * an entity provider, and that Observable removes itself from the map when disposed. watch caches
 * each file a provider reports when it differs from the cached one, then emits it to that id's
 * Observable.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.observable.Observable
import app.api.EntityProvider
import app.api.FileService
import app.config.entity.ConfigEntityProvider
import app.config.entity.EntityPluginFileProvider
import app.observable.OnSubscribe
import com.heytap.common.Logger
import java.io.File
import java.util.concurrent.ConcurrentHashMap

internal class FileServiceImpl(cloudconfig: RalriVoCtrl, logger: Logger) : FileService {
  private val configCtrl = cloudconfig
  private val logger = logger
  private val fileMap: ConcurrentHashMap<String, File> = ConcurrentHashMap<String, File>()
  private val configObservableMap: ConcurrentHashMap<String, Observable<File>> = ConcurrentHashMap()

  private fun log(o: Any?, s: String = "FileService") {
    logger.log(s, o.toString())
  }

  override fun file(configId: String): File? {
    val tryGet = fileMap[configId]
    if (tryGet == null) {
      // A miss still returns null right away; the preloaded file only reaches the cache later
      // through the watch callbacks.
      configCtrl.preloadIfConfigUnExists(configId)
      log("config【$configId】 is uncached, check file online .. ")
    }
    return tryGet
  }

  override fun listFiles(): List<File> {
    return fileMap.values.toList()
  }

  override fun observeFile(configId: String): Observable<File> {
    var tryGet = configObservableMap[configId]
    if (tryGet == null) {
      configCtrl.newEntityProvider(configId, 2)
      val create = Observable.create(object : OnSubscribe<File> {
        override fun call(subscriber: (File) -> Unit) {
          // A subscriber gets a file at once only if one is already cached; otherwise it waits for
          // watch to emit one.
          val file = this@FileServiceImpl.file(configId) ?: return
          subscriber(file)
        }
      }, onDisposed = { configObservableMap.remove(configId) })
      // If two threads race here, the Observable stored first is returned to both and the other
      // one is dropped.
      val putIfAbsent = configObservableMap.putIfAbsent(configId, create)
      tryGet = putIfAbsent ?: create
    }
    return tryGet
  }

  // Keeps fileMap in sync with the provider and notifies observers of the changed config.
  internal fun watch(provider: EntityProvider<*>) {
    if (provider is ConfigEntityProvider) {
      provider.setFileListener { configId, file ->
        val oldFile: File? = fileMap[configId]
        // File equality compares paths, so a second report of the same path causes no emit.
        if (oldFile != file) {
          file.let {
            fileMap[configId] = it
            configObservableMap.filterKeys { it == configId }
                    .forEach { it.value.emit(file) }
            log("on File configChanged: $configId -> $it ..")
          }
        }
      }
    }
    if (provider is EntityPluginFileProvider) {
      provider.observeFileChanged { configId, file ->
        val oldFile: File? = fileMap[configId]
        if (oldFile != file) {
          file.let {
            fileMap[configId] = it
            configObservableMap.filterKeys { it == configId }
                    .forEach { it.value.emit(file) }
            log("on File configChanged: $configId -> $it ..")
          }
        }
      }
    }
  }
}
