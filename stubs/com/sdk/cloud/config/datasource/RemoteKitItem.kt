// Stand-in for the kit client library (see CallbackManager): one config handed over by the kit,
// with the item the server described it by.
package com.sdk.cloud.config.datasource

import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.datasource.task.SourceDownRet

class RemoteKitItem {
    private var configData: SourceDownRet? = null
    private var updateConfigItem: UpdateConfigItem? = null

    fun getConfigData() = configData
    fun setConfigData(data: SourceDownRet) {
        configData = data
    }

    fun getUpdateConfigItem() = updateConfigItem
    fun setUpdateConfigItem(item: UpdateConfigItem) {
        updateConfigItem = item
    }

    override fun toString(): String = "RemoteKitItem($updateConfigItem, $configData)"
}
