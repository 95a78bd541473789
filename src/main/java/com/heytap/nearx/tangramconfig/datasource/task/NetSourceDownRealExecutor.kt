/*
 * Runs a NetSourceDownCloudTask through the shared RealExecutor logic.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem

internal class NetSourceDownRealExecutor(task: NetSourceDownCloudTask) :
    RealExecutor<UpdateConfigItem, SourceDownRet>(task)
