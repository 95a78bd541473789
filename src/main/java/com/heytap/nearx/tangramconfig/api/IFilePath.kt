package com.heytap.nearx.tangramconfig.api

/**
 * Where a config of a given id, version and source type (1 database, 2 file, 3 plugin directory,
 * other: temporary file ending in [endfix]) is kept.
 */
interface IFilePath {
    fun filePath(configId: String, version: Int, source: Int, endfix: String = ""): String
}
