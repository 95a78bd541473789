package com.oplus.nearx.track.internal.record

import app.security.crypto.AesUtils
import app.security.crypto.TrackEventConverter
import app.security.crypto.logger
import app.track.filter.BlackListFilter
import app.track.filter.CounterProvider
import app.track.filter.EventFilter
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.config.AppConfig2
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import org.json.JSONObject

/**
 * Records an app's events: the remote whitelist and black list filter them, the survivors are
 * stored encrypted as {head, body} in the table of their upload and net type, counted, and the
 * upload manager is told so it can flush when enough have gathered.
 */
class TrackRecordManager(private val api: TrackApi) {
    private val appId = api.appId
    val counter by lazy { CounterProvider(api.getTrackDbManager().getTrackEventDao()).getCounter() }

    /** callback(bean, pendingCount, recorded, isRealtime, errorCode). */
    fun record(bean: TrackBean, callback: (TrackBean, Int, Boolean, Boolean, Int) -> Unit) {
        val filtered = EventFilter.instance.filterTrack(bean, appId)
            ?.let { BlackListFilter.filterTrack(it, appId) }
        if (filtered == null) {
            callback(bean, 0, false, false, ERROR_FILTERED)
            return
        }
        val isRealtime = filtered.upload_type == UploadType.REALTIME.value()
        val data = AesUtils.INSTANCE.encrypt(buildEventData(filtered).toString(), api.getSecretKey())
        if (data == null) {
            callback(filtered, 0, false, isRealtime, ERROR_SAVE)
            return
        }
        val clazz = TrackEventConverter.INSTANCE.getEventClass(filtered.event_net_type.value(), filtered.upload_type)
        val entity = clazz.getDeclaredConstructor().newInstance().apply {
            this.data = data
            eventTime = filtered.event_time
            encryptType = 1
            dataType = filtered.data_type
        }
        val inserted = api.getTrackDbManager().getTrackEventDao().insert(listOf(entity))
        if (inserted <= 0) {
            callback(filtered, 0, false, isRealtime, ERROR_SAVE)
            return
        }
        val count = counter.addCount(appId, filtered.data_type, filtered.upload_type, inserted)
        callback(filtered, count, true, isRealtime, 0)
    }

    /** An event was stored: count it for the balance (when on) and let the upload manager decide to flush. */
    fun onRecordSuccess(count: Int, uploadType: Int, dataType: Int) {
        if (dataType != DataType.TECH.value() && api.getRemoteConfigManager().getBalanceSwitch()) {
            api.getBalanceManager().recordCreate(System.currentTimeMillis(), uploadType)
        }
        api.getUploadManager().flushChecked(count, uploadType, dataType)
    }

    /** Uploads all stored events of this app. */
    fun flush() {
        logger.debug(TAG, "appId=[$appId] flush")
        api.getUploadManager().flushPending()
    }

    /** Sends one event at once, for an event that could not be stored. */
    fun flushWithTrackBean(bean: TrackBean) = api.getUploadManager().flushTrackBean(bean)

    /** The stored and uploaded form of an event: {head: device and event keys, body: its properties}. */
    fun buildEventData(bean: TrackBean): JSONObject {
        val head = JSONObject()
            .put("\$app_id", appId)
            .put("\$event_group", bean.event_group)
            .put("\$event_id", bean.event_id)
            .put("\$event_time", bean.event_time)
            .put("\$brand", PhoneMsgUtil.brand)
            .put("\$model", PhoneMsgUtil.model)
            .put("\$os_version", PhoneMsgUtil.osVersion)
            .put("\$app_uuid", PhoneMsgUtil.appUuid)
            .put("\$client_id", AppConfig2.getProvider().clientId())
        api.config.customHead?.let { custom -> custom.keys().forEach { head.put(it, custom.get(it)) } }
        if (api.config.channel.isNotEmpty()) head.put("\$channel", api.config.channel)
        val body = runCatching { JSONObject(bean.event_info) }.getOrElse { JSONObject() }
        if (bean.head_switch != 0L) body.put("head_switch", bean.head_switch)
        return JSONObject().put("head", head).put("body", body)
    }

    companion object {
        private const val TAG = "TrackRecord"
        const val ERROR_FILTERED = -100
        const val ERROR_SAVE = -200
    }
}
