/*
 * Describes the stored-event rows of five tables, split by upload type (timing, realtime, hash)
 * and by network (all networks or wifi). TrackEventList holds the shared columns. Each DbEntity
 * subclass names its table and changes only the defaults of netType, isRealTime and uploadType to
 * match it. Constructor arguments still override those defaults. Each field sits in a private
 * snake_case backing variable that a camelCase property reads and writes.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.entity

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import db.processor.DbEntity

/**
 * A stored event: its encrypted JSON data and the fields the upload tasks query by. Each
 * subclass is one table, by upload type and network.
 */
/** Columns are the snake_case fields (event_time, data_type, ...) that the DAOs' SQL names. */
@Suppress("PropertyName")
open class TrackEventList(
    var _id: Long = 0,
    var data: String = "",
    eventTime: Long = 0,
    netType: Int = EventNetType.NET_TYPE_ALL_NET.value(),
    isRealTime: Boolean = false,
    uploadType: Int = UploadType.TIMING.value(),
    encryptType: Int = 0,
    dataType: Int = DataType.BIZ.value()
) {
    /**
     * Constructor values go straight into these backing fields; the camelCase properties add no
     * checks.
     */
    private var event_time: Long = eventTime
    var eventTime: Long
        get() = event_time
        set(value) { event_time = value }

    /**
     * Holds an EventNetType as its Int value; the default is all networks.
     */
    private var net_type: Int = netType
    var netType: Int
        get() = net_type
        set(value) { net_type = value }

    /**
     * Only TrackEventRealTime defaults this to true.
     */
    private var is_real_time: Boolean = isRealTime
    var isRealTime: Boolean
        get() = is_real_time
        set(value) { is_real_time = value }

    /**
     * Holds an UploadType as its Int value: TIMING by default, or REALTIME or HASH in the matching
     * subclasses.
     */
    private var upload_type: Int = uploadType
    var uploadType: Int
        get() = upload_type
        set(value) { upload_type = value }

    /**
     * 0 by default; any Int is accepted.
     */
    private var encrypt_type: Int = encryptType
    var encryptType: Int
        get() = encrypt_type
        set(value) { encrypt_type = value }

    /**
     * Holds a DataType as its Int value, BIZ by default.
     */
    private var data_type: Int = dataType
    var dataType: Int
        get() = data_type
        set(value) { data_type = value }
}

/**
 * Timing upload on any network.
 */
@DbEntity(tableName = "track_event_all_net")
class TrackEventAllNet(
    _id: Long = 0, data: String = "", eventTime: Long = 0,
    netType: Int = EventNetType.NET_TYPE_ALL_NET.value(), isRealTime: Boolean = false,
    uploadType: Int = UploadType.TIMING.value(), encryptType: Int = 0, dataType: Int = DataType.BIZ.value()
) : TrackEventList(_id, data, eventTime, netType, isRealTime, uploadType, encryptType, dataType)

/**
 * Timing upload; the network defaults to wifi.
 */
@DbEntity(tableName = "track_event_wifi")
class TrackEventWifi(
    _id: Long = 0, data: String = "", eventTime: Long = 0,
    netType: Int = EventNetType.NET_TYPE_WIFI.value(), isRealTime: Boolean = false,
    uploadType: Int = UploadType.TIMING.value(), encryptType: Int = 0, dataType: Int = DataType.BIZ.value()
) : TrackEventList(_id, data, eventTime, netType, isRealTime, uploadType, encryptType, dataType)

/**
 * Realtime upload on any network: both isRealTime (true) and uploadType (REALTIME) default to
 * match it.
 */
@DbEntity(tableName = "track_event_realtime")
class TrackEventRealTime(
    _id: Long = 0, data: String = "", eventTime: Long = 0,
    netType: Int = EventNetType.NET_TYPE_ALL_NET.value(), isRealTime: Boolean = true,
    uploadType: Int = UploadType.REALTIME.value(), encryptType: Int = 0, dataType: Int = DataType.BIZ.value()
) : TrackEventList(_id, data, eventTime, netType, isRealTime, uploadType, encryptType, dataType)

/**
 * Hash upload on any network.
 */
@DbEntity(tableName = "track_event_hash_all_net")
class TrackEventHashAllNet(
    _id: Long = 0, data: String = "", eventTime: Long = 0,
    netType: Int = EventNetType.NET_TYPE_ALL_NET.value(), isRealTime: Boolean = false,
    uploadType: Int = UploadType.HASH.value(), encryptType: Int = 0, dataType: Int = DataType.BIZ.value()
) : TrackEventList(_id, data, eventTime, netType, isRealTime, uploadType, encryptType, dataType)

/**
 * Hash upload; the network defaults to wifi.
 */
@DbEntity(tableName = "track_event_hash_wifi")
class TrackEventHashWifi(
    _id: Long = 0, data: String = "", eventTime: Long = 0,
    netType: Int = EventNetType.NET_TYPE_WIFI.value(), isRealTime: Boolean = false,
    uploadType: Int = UploadType.HASH.value(), encryptType: Int = 0, dataType: Int = DataType.BIZ.value()
) : TrackEventList(_id, data, eventTime, netType, isRealTime, uploadType, encryptType, dataType)
