/*
 * Mutable event record built by TrackApi.track and passed through the filters to
 * TrackRecordManager. By default it is a timed business event for any network, stamped with its
 * creation time. toJson and fromJson map it to a flat JSON object under the same field names, with
 * the net type stored as its int value.
 */
package com.oplus.nearx.track.internal.record

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import org.json.JSONObject

/** One recorded event before it is stored: its keys, its properties and the rule fields. */
class TrackBean(
    var event_group: String = "",
    var event_id: String = "",
    var event_info: String = "",
    var event_time: Long = System.currentTimeMillis(),
    var head_switch: Long = 0,
    var track_type: Int = 1,
    var upload_type: Int = UploadType.TIMING.value(),
    var data_type: Int = DataType.BIZ.value(),
    var event_net_type: EventNetType = EventNetType.NET_TYPE_ALL_NET
) {
    override fun toString(): String = toJson(this).toString()

    companion object {
        @JvmStatic
        fun toJson(bean: TrackBean): JSONObject = JSONObject()
            .put("event_group", bean.event_group)
            .put("event_id", bean.event_id)
            .put("event_info", bean.event_info)
            .put("event_time", bean.event_time)
            .put("head_switch", bean.head_switch)
            .put("track_type", bean.track_type)
            .put("upload_type", bean.upload_type)
            .put("data_type", bean.data_type)
            .put("event_net_type", bean.event_net_type.value())

        // Missing keys fall back to the constructor defaults, except event_time, which becomes 0
        // rather than the current time. Any net type value other than the Wi-Fi one reads back as
        // all networks.
        @JvmStatic
        fun fromJson(json: String): TrackBean = JSONObject(json).let { o ->
            TrackBean(
                o.optString("event_group"), o.optString("event_id"), o.optString("event_info"),
                o.optLong("event_time"), o.optLong("head_switch"), o.optInt("track_type", 1),
                o.optInt("upload_type", UploadType.TIMING.value()), o.optInt("data_type", DataType.BIZ.value()),
                if (o.optInt("event_net_type") == EventNetType.NET_TYPE_WIFI.value()) EventNetType.NET_TYPE_WIFI
                else EventNetType.NET_TYPE_ALL_NET
            )
        }
    }
}
