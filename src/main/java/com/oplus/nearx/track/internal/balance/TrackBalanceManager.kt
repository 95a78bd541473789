package com.oplus.nearx.track.internal.balance

import com.oplus.nearx.track.internal.common.config.AppConfig2
import core.statistics.balance.dao.BalanceEventDao

/**
 * Keeps an app's balance counts: how many events were created and how many uploaded per event
 * time, so the server can tell whether any went missing.
 */
class TrackBalanceManager(private val appId: Long, private val dao: BalanceEventDao) {

    fun recordCreate(eventTime: Long, uploadType: Int) {
        AppConfig2.getExecutor().execute { dao.insertBalanceCreateCount(bucket(eventTime), 1, uploadType) }
    }

    /** Counts the uploaded events of a batch by their event time. */
    fun reportBalance(event: BalanceEvent) {
        event.getEventTimes().groupingBy { bucket(it) }.eachCount().forEach { (time, count) ->
            dao.insertBalanceUploadCount(time, count.toLong(), event.getUploadType())
        }
        dao.cleanOverdueBalance()
    }

    /** Counts are kept per minute of event time. */
    private fun bucket(time: Long) = time / 60_000L * 60_000L
}

/** The uploaded events of one batch, for the balance counts. */
class BalanceEvent private constructor() {
    private var uploadType = 0
    private var eventTimes: List<Long> = emptyList()

    fun setUploadType(type: Int) { uploadType = type }
    fun getUploadType(): Int = uploadType
    fun setEventTimes(times: List<Long>) { eventTimes = times }
    fun getEventTimes(): List<Long> = eventTimes

    companion object {
        @JvmStatic
        fun create(): BalanceEvent = BalanceEvent()
    }
}
