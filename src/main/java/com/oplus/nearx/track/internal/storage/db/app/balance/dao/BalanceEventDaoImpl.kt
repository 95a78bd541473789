/*
 * Keeps per-app balance counters for three upload paths in three tables:
 * balance_realtime_completeness for UploadType.REALTIME, balance_hash_completeness for
 * UploadType.HASH, and balance_completeness for every other uploadType value. The two insert
 * methods add to the created or uploaded count of the open row (sequence_id=0) for an event_time,
 * and create that row if it is absent. The three query methods hand a SequenceAssign* callback to
 * runInTransaction; it stamps open rows with a UUID, reads back the stamped rows, and returns them
 * through a shared Ref holder. Callers then delete those rows with removeBalance, and
 * cleanOverdueBalance drops rows older than the retention window.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.TapDatabase
import com.heytap.baselib.database.ToastWrapper
import com.heytap.baselib.database.param.TapQuery
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.ntp.NtpHelper
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceEntity
import core.statistics.balance.dao.BalanceEventDao
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import app.security.crypto.logger
import kotlin.jvm.internal.Ref

/**
 * One instance serves one appId, which appears only in log lines, and writes to the tables of the
 * single TapDatabase it is given.
 */
class BalanceEventDaoImpl(
        private val appId: Long,
        private val database: TapDatabase
) : BalanceEventDao {

    companion object {
        private const val TAG = "Track.BalanceEventDaoImpl"
    }

    /**
     * Pruning runs inside the callback passed to NtpHelper.obtainDateWithNtp and measures age from
     * the currentTime that callback supplies rather than from the device clock; the callback's
     * second argument is ignored.
     */
    override fun cleanOverdueBalance() {
        NtpHelper.obtainDateWithNtp { currentTime, _ ->
            logger.i("TrackBalance", "appId=[$appId] start clean overdue balance data...")
            // Any SQL exception is caught and logged here and is not passed to the caller.
            runCatching {
                //删除超过时间的 实时链路和离线链路
                // keep the last 7 days
                val deadline = currentTime - 604800000L
                // All three deletes share one runCatching, so if one of them throws, the deletes
                // after it are skipped for this run.
                database.execSql("DELETE FROM balance_completeness WHERE event_time<$deadline")
                database.execSql("DELETE FROM balance_realtime_completeness WHERE event_time<$deadline")
                database.execSql("DELETE FROM balance_hash_completeness WHERE event_time<$deadline")
                logger.i("TrackBalance", "appId=[$appId] clean overdue balance data success")
            }.onFailure {
                logger.e("TrackBalance", "appId=[$appId] clean overdue balance data exception:$it")
            }
        }
    }

    /**
     * Upsert for the created count: the open row of the chosen table for eventTime is looked up
     * and then either incremented by createNum or inserted. Both steps run in one execute callback
     * passed to runInTransaction, so the read and the write happen together.
     */
    override fun insertBalanceCreateCount(eventTime: Long, createNum: Long, uploadType: Int) {
        database.runInTransaction(object : ToastWrapper {
            override fun execute(db: ITapDatabase): Boolean {
                runCatching {
                    // The lookup matches only rows whose sequence_id is 0. Rows that a
                    // SequenceAssign* callback has already stamped with a UUID are never
                    // incremented again, and a later call for the same eventTime starts a new open
                    // row.
                    val exist = when (uploadType) {
                        UploadType.REALTIME.value() -> {
                            db.query(
                                    TapQuery(
                                            selection = ("event_time=$eventTime AND " +
                                                    "sequence_id=0")
                                    ),
                                    BalanceRealtimeCompleteness::class.java
                            )
                        }
                        UploadType.HASH.value() -> {
                            db.query(
                                    TapQuery(
                                            selection = ("event_time=$eventTime AND " +
                                                    "sequence_id=0")
                                    ),
                                    BalanceHashCompleteness::class.java
                            )
                        }
                        else -> {
                            db.query(
                                    TapQuery(
                                            selection = ("event_time=$eventTime AND " +
                                                    "sequence_id=0")
                                    ),
                                    BalanceCompleteness::class.java
                            )
                        }
                    }
                    // A null or empty result means no open row exists, and control goes to the
                    // insert branch below.
                    if (exist.isNullOrEmpty().not()) {
                        when (uploadType) {
                            UploadType.REALTIME.value() -> {
                                // The increment happens in SQL, so concurrent totals are not read
                                // into memory first; for example, create_num 5 plus createNum 3
                                // leaves 8.
                                db.execSql(
                                        "UPDATE balance_realtime_completeness SET create_num=create_num+$createNum " +
                                                "WHERE event_time=$eventTime AND sequence_id=0"
                                )
                                logger.i("TrackBalance", "appId=[$appId] uploadType=$uploadType update " +
                                        "[eventTime:$eventTime, createNum:$createNum]")
                            }
                            UploadType.HASH.value() -> {
                                db.execSql(
                                        "UPDATE balance_hash_completeness SET create_num=create_num+$createNum " +
                                                "WHERE event_time=$eventTime AND sequence_id=0"
                                )
                                logger.i("TrackBalance", "appId=[$appId] uploadType=$uploadType update " +
                                        "[eventTime:$eventTime, createNum:$createNum]")
                            }
                            else -> {
                                db.execSql(
                                        "UPDATE balance_completeness SET create_num=create_num+$createNum " +
                                                "WHERE event_time=$eventTime AND sequence_id=0"
                                )
                                logger.i("TrackBalance", "appId=[$appId] uploadType=$uploadType update " +
                                        "[eventTime:$eventTime, createNum:$createNum]")
                            }
                        }
                    } else {
                        // The new row is built from eventTime and createNum only. All other
                        // columns, uploadNum and sequence_id included, take the entity's defaults,
                        // and the lookup above depends on those defaults for sequence_id.
                        when (uploadType) {
                            UploadType.REALTIME.value() -> {
                                db.insert(
                                        listOf(
                                                BalanceRealtimeCompleteness(
                                                        eventTime = eventTime,
                                                        createNum = createNum
                                                )
                                        ),
                                        ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                                )
                                logger.i("TrackBalance", "appId=[$appId] uploadType=$uploadType insert " +
                                        "[eventTime:$eventTime, createNum:$createNum]")
                            }
                            UploadType.HASH.value() -> {
                                db.insert(
                                        listOf(
                                                BalanceHashCompleteness(
                                                        eventTime = eventTime,
                                                        createNum = createNum
                                                )
                                        ),
                                        ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                                )
                                logger.i("TrackBalance", "appId=[$appId] uploadType=$uploadType insert " +
                                        "[eventTime:$eventTime, createNum:$createNum]")
                            }
                            else -> {
                                db.insert(
                                        listOf(
                                                BalanceCompleteness(
                                                        eventTime = eventTime,
                                                        createNum = createNum
                                                )
                                        ),
                                        ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                                )
                                logger.i("TrackBalance", "appId=[$appId] uploadType=$uploadType insert " +
                                        "[eventTime:$eventTime, createNum:$createNum]")
                            }
                        }
                    }
                }.onFailure {
                    // Failures are only logged, and the method gives the caller no sign that the
                    // count was lost.
                    logger.e("TrackBalance", "appId=[" + appId + "] uploadType=" + uploadType +
                            " insertCreateCompletenessBeanList exception:" + it)
                }
                // True is handed back to runInTransaction even when the block above failed and was
                // only logged.
                return true
            }
        })
    }

    /**
     * Mirror of insertBalanceCreateCount: it uses the same table choice and the same open-row rule
     * (sequence_id=0), but it accumulates upload_num instead of create_num.
     */
    override fun insertBalanceUploadCount(eventTime: Long, uploadNum: Long, uploadType: Int) {
        database.runInTransaction(object : ToastWrapper {
            override fun execute(db: ITapDatabase): Boolean {
                runCatching {
                    val exist = when (uploadType) {
                        UploadType.REALTIME.value() -> {
                            db.query(
                                    TapQuery(
                                            selection = ("event_time=$eventTime AND " +
                                                    "sequence_id=0")
                                    ),
                                    BalanceRealtimeCompleteness::class.java
                            )
                        }
                        UploadType.HASH.value() -> {
                            db.query(
                                    TapQuery(
                                            selection = ("event_time=$eventTime AND " +
                                                    "sequence_id=0")
                                    ),
                                    BalanceHashCompleteness::class.java
                            )
                        }
                        else -> {
                            db.query(
                                    TapQuery(
                                            selection = ("event_time=$eventTime AND " +
                                                    "sequence_id=0")
                                    ),
                                    BalanceCompleteness::class.java
                            )
                        }
                    }
                    // A non-empty match means an open row already exists for eventTime and only
                    // needs its upload_num raised.
                    if (exist.isNullOrEmpty().not()) {
                        when (uploadType) {
                            UploadType.REALTIME.value() -> {
                                // The value is added, not overwritten; for example, upload_num 10
                                // with uploadNum 4 becomes 14.
                                db.execSql(
                                        "UPDATE balance_realtime_completeness SET upload_num=upload_num+$uploadNum " +
                                                "WHERE event_time=$eventTime AND sequence_id=0"
                                )
                                logger.i("TrackBalance", "appId=[$appId] uploadType=$uploadType update " +
                                        "[eventTime:$eventTime, uploadNum:$uploadNum]")
                            }
                            UploadType.HASH.value() -> {
                                db.execSql(
                                        "UPDATE balance_hash_completeness SET upload_num=upload_num+$uploadNum " +
                                                "WHERE event_time=$eventTime AND sequence_id=0"
                                )
                                logger.i("TrackBalance", "appId=[$appId] uploadType=$uploadType update " +
                                        "[eventTime:$eventTime, uploadNum:$uploadNum]")
                            }
                            else -> {
                                db.execSql(
                                        "UPDATE balance_completeness SET upload_num=upload_num+$uploadNum " +
                                                "WHERE event_time=$eventTime AND sequence_id=0"
                                )
                                logger.i("TrackBalance", "appId=[$appId] uploadType=$uploadType update " +
                                        "[eventTime:$eventTime, uploadNum:$uploadNum]")
                            }
                        }
                    } else {
                        // A fresh row carries only eventTime and uploadNum, so its create_num
                        // starts at the entity default until insertBalanceCreateCount adds to it.
                        when (uploadType) {
                            UploadType.REALTIME.value() -> {
                                db.insert(
                                        listOf(
                                                BalanceRealtimeCompleteness(
                                                        eventTime = eventTime,
                                                        uploadNum = uploadNum
                                                )
                                        ),
                                        ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                                )
                                logger.i("TrackBalance", "appId=[$appId] uploadType=$uploadType insert " +
                                        "[eventTime:$eventTime, uploadNum:$uploadNum]")
                            }
                            UploadType.HASH.value() -> {
                                db.insert(
                                        listOf(
                                                BalanceHashCompleteness(
                                                        eventTime = eventTime,
                                                        uploadNum = uploadNum
                                                )
                                        ),
                                        ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                                )
                                logger.i("TrackBalance", "appId=[$appId] uploadType=$uploadType insert " +
                                        "[eventTime:$eventTime, uploadNum:$uploadNum]")
                            }
                            else -> {
                                db.insert(
                                        listOf(
                                                BalanceCompleteness(
                                                        eventTime = eventTime,
                                                        uploadNum = uploadNum
                                                )
                                        ),
                                        ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                                )
                                logger.i("TrackBalance", "appId=[$appId] uploadType=$uploadType insert " +
                                        "[eventTime:$eventTime, uploadNum:$uploadNum]")
                            }
                        }
                    }
                }.onFailure {
                    // Exceptions end here as log lines, and the caller is not told that nothing
                    // was written.
                    logger.e("TrackBalance", "appId=[" + appId + "] uploadType=" + uploadType +
                            " insertUploadCompletenessBeanList exception:" + it)
                }
                // Always true, matching insertBalanceCreateCount, whatever happened inside the
                // runCatching.
                return true
            }
        })
    }

    /**
     * The Ref holder is the only channel out of the transaction callback. The result stays null
     * unless SequenceAssignCompleteness reaches its final assignment, and otherwise it is whatever
     * list db.query returned.
     */
    override fun queryBalanceCompleteness(): List<BalanceCompleteness>? {
        val ref = Ref.ObjectRef<List<BalanceCompleteness>?>()
        ref.element = null
        // Stamping and reading run in the same callback, so the list returned contains the rows
        // that were stamped in this call, together with any rows stamped earlier and not yet
        // removed.
        database.runInTransaction(SequenceAssignCompleteness(ref))
        return ref.element
    }

    /**
     * Same flow as queryBalanceCompleteness, applied to BalanceRealtimeCompleteness rows through
     * SequenceAssignRealtimeCompleteness.
     */
    override fun queryBalanceRCompleteness(): List<BalanceRealtimeCompleteness>? {
        val ref = Ref.ObjectRef<List<BalanceRealtimeCompleteness>?>()
        ref.element = null
        database.runInTransaction(SequenceAssignRealtimeCompleteness(ref))
        return ref.element
    }

    /**
     * Same flow again for BalanceHashCompleteness rows. Inside ref.run the plain element refers to
     * the holder, so the value produced by the block is what the callback assigned.
     */
    override fun queryBalanceHashCompleteness(): List<BalanceHashCompleteness>? {
        val ref = Ref.ObjectRef<List<BalanceHashCompleteness>?>()
        return ref.run {
            element = null
            database.runInTransaction(SequenceAssignHashCompleteness(ref))
            element
        }
    }

    /**
     * Deletes each entity on its own. A null list deletes nothing, and a failed delete is logged
     * without stopping the rest of the list.
     */
    override fun removeBalance(list: List<BalanceEntity>?) {
        list?.run {
            this.forEach {
                runCatching {
                    // The table is taken from each entity's runtime class, so one list may mix all
                    // three entity types, and a row is matched by both its event_time and its
                    // sequence_id.
                    database.delete(
                            "event_time=${it.eventTime} AND sequence_id='${it.sequenceId}'",
                            it::class.java
                    )
                }.onFailure {
                    logger.e("TrackBalance", "appId=[$appId] remove exception:$it")
                }
            }
        }
        // This line is written after the loop in every case, including a null list and failed
        // deletes.
        logger.i("TrackBalance", "appId=[$appId] remove success")
    }
}
