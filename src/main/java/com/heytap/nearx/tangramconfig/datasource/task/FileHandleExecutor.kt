package com.heytap.nearx.tangramconfig.datasource.task

/**
 * 本任务的执行器
 */
internal class FileHandleExecutor(task: FileHandleCloudTask): RealExecutor<SourceDownRet, String>(task)
