package com.heytap.nearx.tangramconfig.datasource.task

import java.io.InputStream

/**
 * 本任务的执行器
 */
internal class LocalSourceExecutor(task: LocalSourceCloudTask) : RealExecutor<InputStream, SourceDownRet>(task)
