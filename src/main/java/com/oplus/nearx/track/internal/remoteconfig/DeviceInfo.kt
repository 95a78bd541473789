package com.oplus.nearx.track.internal.remoteconfig

import org.json.JSONArray

/** One entry of an app's test-device list: the ids that mark a device as a test device. */
class DeviceInfo(
    val imei: String = "",
    val duid: String = "",
    val ouid: String = "",
    val customClientId: String = ""
) {
    override fun toString(): String = "DeviceInfo(imei=$imei, duid=$duid, ouid=$ouid, customClientId=$customClientId)"

    companion object {
        /** The list from its JSON array form; unreadable text gives an empty list. */
        @JvmStatic
        fun parseDeviceInfoList(json: String): List<DeviceInfo> = runCatching {
            val array = JSONArray(json)
            (0 until array.length()).map { i ->
                val o = array.getJSONObject(i)
                DeviceInfo(o.optString("imei"), o.optString("duid"), o.optString("ouid"), o.optString("customClientId"))
            }
        }.getOrDefault(emptyList())
    }
}
