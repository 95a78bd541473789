/*
 * Describes the rows of the app_config and app_ids tables in the common database and converts each
 * one to and from a JSON string. toJson writes the named fields. fromJson reads them back, using
 * defaults for missing keys, and returns null when the text is null or not a JSON object. The row
 * id _id is never put in the JSON, so a parsed object always has _id 0.
 */
package com.oplus.nearx.track.internal.storage.db.common.entity

import db.processor.DbEntity
import org.json.JSONObject

/** Per-app settings kept in the common database: custom head and channel. */
@DbEntity(tableName = "app_config")
@Suppress("PropertyName")
class AppConfig(
    var _id: Long = 0,
    appId: Long = 0,
    customHead: String = "",
    var channel: String = ""
) {
    private var app_id: Long = appId
    var appId: Long
        get() = app_id
        set(value) { app_id = value }

    private var custom_head: String = customHead
    var customHead: String
        get() = custom_head
        set(value) { custom_head = value }

    companion object {
        @JvmStatic
        fun toJson(config: AppConfig): String = JSONObject()
            .put("appId", config.appId).put("customHead", config.customHead).put("channel", config.channel)
            .toString()

        @JvmStatic
        fun fromJson(json: String?): AppConfig? = runCatching {
            // A null json throws at the !! and the call returns null. optLong and optString fill
            // missing keys with 0 and "": for example, {"appId":5} yields appId 5 with an empty
            // customHead and channel.
            JSONObject(json!!).let { AppConfig(0, it.optLong("appId"), it.optString("customHead"), it.optString("channel")) }
        }.getOrNull()
    }
}

/** An app id that has used the SDK in this process group. */
@DbEntity(tableName = "app_ids")
@Suppress("PropertyName")
class AppIds(
    var _id: Long = 0,
    appId: Long = 0,
    createTime: Long = 0,
    updateTime: Long = 0
) {
    private var app_id: Long = appId
    var appId: Long
        get() = app_id
        set(value) { app_id = value }

    private var create_time: Long = createTime
    var createTime: Long
        get() = create_time
        set(value) { create_time = value }

    private var update_time: Long = updateTime
    var updateTime: Long
        get() = update_time
        set(value) { update_time = value }

    companion object {
        @JvmStatic
        fun toJson(appIds: AppIds): String = JSONObject()
            .put("appId", appIds.appId).put("createTime", appIds.createTime).put("updateTime", appIds.updateTime)
            .toString()

        @JvmStatic
        fun fromJson(json: String?): AppIds? = runCatching {
            // A missing createTime or updateTime reads as 0, just as a missing appId does.
            JSONObject(json!!).let { AppIds(0, it.optLong("appId"), it.optLong("createTime"), it.optLong("updateTime")) }
        }.getOrNull()
    }
}
