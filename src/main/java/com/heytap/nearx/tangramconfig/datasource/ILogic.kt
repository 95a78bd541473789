package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.stat.TaskStat

/**
 * What the update logic asks of its owner: a record for each config update, the reports of the
 * records and the errors met.
 */
interface ILogic {
    fun onUnexpectedException(msg: String, throwable: Throwable)
    fun onFailure(e: Throwable)
    fun recordCustomEvent(context: Context, categoryId: String, eventId: String, map: Map<String, String>)
    fun newStat(configItem: UpdateConfigItem): TaskStat
}
