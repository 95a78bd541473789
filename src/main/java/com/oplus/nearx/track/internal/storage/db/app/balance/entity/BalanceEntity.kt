/*
 * Describes the rows of the three balance tables. BalanceEntity holds the shared fields, and each
 * DbEntity subclass only names its table. Each value lives in a private snake_case field behind a
 * camelCase property of the same meaning.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.entity

import db.processor.DbEntity

/**
 * Create and upload counts of one event time. The open row has sequence_id "0"; a balance query
 * stamps it with a UUID, after which new counts start a new open row.
 */
@Suppress("PropertyName")
open class BalanceEntity(
    var _id: Long = 0,
    eventTime: Long = 0,
    createNum: Long = 0,
    uploadNum: Long = 0,
    sequenceId: String = "0"
) {
    /**
     * Constructor values go straight into these backing fields; the camelCase properties only read
     * and write them, with no checks.
     */
    private var event_time: Long = eventTime
    var eventTime: Long
        get() = event_time
        set(value) { event_time = value }

    /**
     * Any Long is accepted; nothing here keeps the count non-negative or at least uploadNum.
     */
    private var create_num: Long = createNum
    var createNum: Long
        get() = create_num
        set(value) { create_num = value }

    private var upload_num: Long = uploadNum
    var uploadNum: Long
        get() = upload_num
        set(value) { upload_num = value }

    /**
     * Defaults to "0", the marker of the open row, so a newly built entity is always an open row.
     */
    private var sequence_id: String = sequenceId
    var sequenceId: String
        get() = sequence_id
        set(value) { sequence_id = value }
}

/**
 * The three subclasses differ only in their table name and share every field and default.
 */
@DbEntity(tableName = "balance_completeness")
class BalanceCompleteness(
    _id: Long = 0, eventTime: Long = 0, createNum: Long = 0, uploadNum: Long = 0, sequenceId: String = "0"
) : BalanceEntity(_id, eventTime, createNum, uploadNum, sequenceId)

@DbEntity(tableName = "balance_realtime_completeness")
class BalanceRealtimeCompleteness(
    _id: Long = 0, eventTime: Long = 0, createNum: Long = 0, uploadNum: Long = 0, sequenceId: String = "0"
) : BalanceEntity(_id, eventTime, createNum, uploadNum, sequenceId)

@DbEntity(tableName = "balance_hash_completeness")
class BalanceHashCompleteness(
    _id: Long = 0, eventTime: Long = 0, createNum: Long = 0, uploadNum: Long = 0, sequenceId: String = "0"
) : BalanceEntity(_id, eventTime, createNum, uploadNum, sequenceId)
