package com.heytap.nearx.tangramconfig.api

import android.content.Context

/**
 * The calls the SDK's own parts make on their controller.
 */
interface ICloudConfigCtrl {
    fun <T> getComponent(clazz: Class<T>): T?
    fun <T> regComponent(clazz: Class<T>, impl: T)
    fun debuggable(): Boolean
    fun onUnexpectedException(msg: String, throwable: Throwable)
    fun onConfigItemChecked(configType: Int, configId: String, version: Int)
    fun recordCustomEvent(context: Context, categoryId: String, eventId: String, map: Map<String, String>)
}
