/*
 * Lists the calls a caller of one config controller can make: build typed services, check for
 * updates, report changes, read versions, conditions and files, and destroy it.
 */
package com.heytap.nearx.tangramconfig.api

import app.api.FileService

/**
 * The calls a user of a config controller makes.
 */
interface ICloudConfig {
    fun <T> create(service: Class<T>): T
    fun checkUpdate(): Boolean
    fun notifyConditionDimenChanged(dimen: Int)
    fun notifyProductUpdated(version: Int)
    fun productVersion(): Pair<String, Int>
    fun configCodeVersion(configCode: String): Pair<String, Int>
    fun conditions(): Map<String, String>
    fun fileService(): FileService
    fun destroy()
}
