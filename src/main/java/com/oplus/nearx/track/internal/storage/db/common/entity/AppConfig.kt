package com.oplus.nearx.track.internal.storage.db.common.entity

import db.processor.DbEntity
import org.json.JSONObject

/** Per-app settings kept in the common database: custom head and channel. */
@DbEntity(tableName = "app_config")
class AppConfig(
    var _id: Long = 0,
    var appId: Long = 0,
    var customHead: String = "",
    var channel: String = ""
) {
    companion object {
        @JvmStatic
        fun toJson(config: AppConfig): String = JSONObject()
            .put("appId", config.appId).put("customHead", config.customHead).put("channel", config.channel)
            .toString()

        @JvmStatic
        fun fromJson(json: String?): AppConfig? = runCatching {
            JSONObject(json!!).let { AppConfig(0, it.optLong("appId"), it.optString("customHead"), it.optString("channel")) }
        }.getOrNull()
    }
}

/** An app id that has used the SDK in this process group. */
@DbEntity(tableName = "app_ids")
class AppIds(
    var _id: Long = 0,
    var appId: Long = 0,
    var createTime: Long = 0,
    var updateTime: Long = 0
) {
    companion object {
        @JvmStatic
        fun toJson(appIds: AppIds): String = JSONObject()
            .put("appId", appIds.appId).put("createTime", appIds.createTime).put("updateTime", appIds.updateTime)
            .toString()

        @JvmStatic
        fun fromJson(json: String?): AppIds? = runCatching {
            JSONObject(json!!).let { AppIds(0, it.optLong("appId"), it.optLong("createTime"), it.optLong("updateTime")) }
        }.getOrNull()
    }
}
