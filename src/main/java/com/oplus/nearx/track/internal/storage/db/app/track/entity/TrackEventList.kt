package com.oplus.nearx.track.internal.storage.db.app.track.entity

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import db.processor.DbEntity

/**
 * A stored event: its encrypted JSON data and the fields the upload tasks query by. Each
 * subclass is one table, by upload type and network.
 */
open class TrackEventList(
    var _id: Long = 0,
    var data: String = "",
    var eventTime: Long = 0,
    var netType: Int = EventNetType.NET_TYPE_ALL_NET.value(),
    var isRealTime: Boolean = false,
    var uploadType: Int = UploadType.TIMING.value(),
    var encryptType: Int = 0,
    var dataType: Int = DataType.BIZ.value()
)

@DbEntity(tableName = "track_event_all_net")
class TrackEventAllNet(
    _id: Long = 0, data: String = "", eventTime: Long = 0,
    netType: Int = EventNetType.NET_TYPE_ALL_NET.value(), isRealTime: Boolean = false,
    uploadType: Int = UploadType.TIMING.value(), encryptType: Int = 0, dataType: Int = DataType.BIZ.value()
) : TrackEventList(_id, data, eventTime, netType, isRealTime, uploadType, encryptType, dataType)

@DbEntity(tableName = "track_event_wifi")
class TrackEventWifi(
    _id: Long = 0, data: String = "", eventTime: Long = 0,
    netType: Int = EventNetType.NET_TYPE_WIFI.value(), isRealTime: Boolean = false,
    uploadType: Int = UploadType.TIMING.value(), encryptType: Int = 0, dataType: Int = DataType.BIZ.value()
) : TrackEventList(_id, data, eventTime, netType, isRealTime, uploadType, encryptType, dataType)

@DbEntity(tableName = "track_event_realtime")
class TrackEventRealTime(
    _id: Long = 0, data: String = "", eventTime: Long = 0,
    netType: Int = EventNetType.NET_TYPE_ALL_NET.value(), isRealTime: Boolean = true,
    uploadType: Int = UploadType.REALTIME.value(), encryptType: Int = 0, dataType: Int = DataType.BIZ.value()
) : TrackEventList(_id, data, eventTime, netType, isRealTime, uploadType, encryptType, dataType)

@DbEntity(tableName = "track_event_hash_all_net")
class TrackEventHashAllNet(
    _id: Long = 0, data: String = "", eventTime: Long = 0,
    netType: Int = EventNetType.NET_TYPE_ALL_NET.value(), isRealTime: Boolean = false,
    uploadType: Int = UploadType.HASH.value(), encryptType: Int = 0, dataType: Int = DataType.BIZ.value()
) : TrackEventList(_id, data, eventTime, netType, isRealTime, uploadType, encryptType, dataType)

@DbEntity(tableName = "track_event_hash_wifi")
class TrackEventHashWifi(
    _id: Long = 0, data: String = "", eventTime: Long = 0,
    netType: Int = EventNetType.NET_TYPE_WIFI.value(), isRealTime: Boolean = false,
    uploadType: Int = UploadType.HASH.value(), encryptType: Int = 0, dataType: Int = DataType.BIZ.value()
) : TrackEventList(_id, data, eventTime, netType, isRealTime, uploadType, encryptType, dataType)
