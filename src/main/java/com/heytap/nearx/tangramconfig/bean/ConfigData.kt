package com.heytap.nearx.tangramconfig.bean

/**
 * A config known to the SDK: its id, type (1 database, 2 file, 3 plugin), version and the
 * version the server gave it. [compressType] is empty when the stored payload is gzipped.
 */
open class ConfigData @JvmOverloads constructor(
    val configId: String,
    val configType: Int,
    val version: Int,
    val configVersion: Int = 0,
    val compressType: String? = null
) {
    /** A config handed over by the kit app is read from this file as it is. */
    var kitPath: String? = null

    val configCode: String get() = configId

    override fun toString(): String =
        "ConfigData(configId=$configId, configType=$configType, version=$version, configVersion=$configVersion)"
}
