/*
 * Binds a ContentHandleCloudTask to RealExecutor, which takes an UpdateConfigItem and returns a
 * SourceDownRet.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem

internal class ContentHandleCloudExecutor(task: ContentHandleCloudTask) :
        RealExecutor<UpdateConfigItem, SourceDownRet>(task)
