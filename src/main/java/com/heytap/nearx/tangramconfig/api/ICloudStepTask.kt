package com.heytap.nearx.tangramconfig.api

/**
 * One step of a config update (download, verify, store), run by a RealExecutor.
 */
interface ICloudStepTask<In, Out> {
    fun configId(): String
    fun process(): Out
}
