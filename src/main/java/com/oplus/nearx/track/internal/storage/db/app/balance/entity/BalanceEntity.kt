package com.oplus.nearx.track.internal.storage.db.app.balance.entity

import db.processor.DbEntity

/**
 * Create and upload counts of one event time. The open row has sequence_id "0"; a balance query
 * stamps it with a UUID, after which new counts start a new open row.
 */
open class BalanceEntity(
    var _id: Long = 0,
    var eventTime: Long = 0,
    var createNum: Long = 0,
    var uploadNum: Long = 0,
    var sequenceId: String = "0"
)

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
