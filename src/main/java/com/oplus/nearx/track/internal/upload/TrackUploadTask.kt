/*
 * Reads stored tracking events for one app, data type and event class in batches of up to 100,
 * decrypts each row and reshapes it into JSON, then posts the batch to the configured host and
 * falls back to a backup host if needed. startUpload chooses the host from remote config and stops
 * early when neither host is set; otherwise it loads the global config and runs the batch loop.
 * The loop shares two fields across passes: dataIndex, the scan position, and uploadTryCount, the
 * consecutive failure count. After an accepted batch, the task deletes its rows, may report
 * balance data and records the upload; three failed passes in a row end the loop.
 */
package com.oplus.nearx.track.internal.upload

import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.balance.BalanceEvent
import com.oplus.nearx.track.internal.balance.TrackBalanceManager
import com.oplus.nearx.track.internal.base.JsonConfigReader
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.ntp.NtpHelper
import core.statistics.client.RemoteConfigManager
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager
import track.event.dao.TrackEventDao
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventList
import app.security.crypto.AesUtils
import app.security.crypto.TrackEventConverter as TrackEventUtil
import app.security.crypto.TrackExtKt2
import app.security.crypto.logger
import app.security.crypto.stackMsg
import track.net.model.TrackResponse
import app.track.upload.SignedUploadRequest as TrackUploadRequest
import com.oplus.nearx.track.internal.utils.TrackParseUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * 上报任务类
 *
 * 根据具体事件类型上传埋点事件的 上报任务实现类
 *
 * @param appId 上报所属的应用ID
 * @param uploadType 上报类型
 * @param dataType 上报事件类型，如 [DataType.BIZ] ,[DataType.TECH]
 * @param eventNetType 上报的事件网络类型
 * @param trackEventDao 埋点数据库操作dao
 */
class TrackUploadTask(
    private val appId: Long,
    private val uploadType: Int = UploadType.TIMING.value(),
    private val dataType: Int = DataType.BIZ.value(),
    eventNetType: EventNetType,
    private val trackEventDao: TrackEventDao =
        TrackApi.getInstance(appId)
            .getTrackDbManager().getTrackEventDao(),
    private val remoteConfigManager: RemoteConfigManager
) {
    companion object {
        private const val TAG: String = "UploadTask"

        /**
         * 一次查询100条数据
         */
        private const val QUERY_DATA_LIMIT: Int = 100

        /**
         * 无缝上报，遇到传输失败重试3次
         */
        private const val UPLOAD_TRY_COUNT_MAX: Int = 3
    }
    /**
     * 下一次扫描数据的ID值，默认0，随着任务执行不断累加
     */
    private var dataIndex: Long = 0
    /**
     * 上报域名，根据「biz」和「tech」从远程配置读取
     */
    private var uploadHost: String = ""
    /**
     * 数据消费失败后的重试次数
     */
    private var uploadTryCount: Int = 0
    /**
     * 获取当前客户端的均衡管理，在初始化时会读取该值
     */
    private val balanceManager: TrackBalanceManager = TrackApi.getInstance(appId).getBalanceManager()

    /**
     * 上报接口实现，用于网络请求的实例
     */
    private val trackUploadRequestDelegate: Lazy<TrackUploadRequest> = lazy { TrackUploadRequest(appId) }
    /**
     * 事件类
     */
    private val classType: Class<out TrackEventList> =
        TrackEventUtil.INSTANCE.getEventClass(eventNetType.value(), uploadType)

    /**
     * BIZ uses the biz backup domain, and every other dataType value falls through to the tech
     * backup domain.
     */
    private fun getBackupDomain(): String {
        return if (dataType == DataType.BIZ.value()) {
            RemoteGlobalConfigManager.getBizBackupDomain()
        } else {
            RemoteGlobalConfigManager.getTechBackupDomain()
        }
    }

    /**
     * The request object is built on first use, so a run that returns early from startUpload never
     * creates one.
     */
    private fun getTrackUploadRequest() = trackUploadRequestDelegate.value

    /**
     * 查询数据库中事件数据
     */
    private fun queryTrackEvents(): List<TrackEventList>? {
        // dataIndex is passed with the batch limit, this task's data type and its event class;
        // uploadTrackData moves it past the last id of each accepted batch.
        return trackEventDao.queryEvents(dataIndex, QUERY_DATA_LIMIT,dataType,classType)
    }

    /**
     * 删除事件对象
     */
    private fun removeTrackEvents(list: List<TrackEventList>): Boolean {
        // Any affected count above zero counts as success, even if fewer rows were deleted than
        // the list holds.
        val effectCount = trackEventDao.deleteEvents(list)
        val removeSuccess = effectCount > 0
        logger.debug(
            "TrackUpload", "appId[${appId}] removeTrackEventList removeSuccess=$removeSuccess"
        )
        return removeSuccess
    }
    /**
     * 将数据发送到服务端
     */
    private fun sendUploadRequest(listData: List<TrackEventList>): Boolean {
        //上报事件时间
        var postTime = 0L
        // 到NTP服务器取时间
        NtpHelper.requestNtpTime { offset, calibrateTime, manualSet ->
            if (manualSet) {
                // postTime stays 0 unless this callback runs with manualSet true before the array
                // is built on the next line.
                postTime = calibrateTime
            }
        }
        // The array is built once and its string form is sent to the primary host and, if used, to
        // the backup host.
        val uploadList = buildUploadJsonArray(postTime, listData)

        // 本次请求使用的域名，不修改 uploadHost
        var requestHost = uploadHost
        var response: TrackResponse
        // With no primary host the backup is used directly; startUpload has already returned when
        // both hosts were blank.
        if (requestHost.isBlank()) {
            if (dataType == DataType.BIZ.value()) {
                logger.debug(
                    "TrackUpload",
                    "appId=[$appId] bizGlobalDomain is not configured, use bizBackupDomain " +
                            "uploadHost=${getBackupDomain()}"
                )
            } else {
                logger.debug(
                    "TrackUpload",
                    "appId=[$appId] techGlobalDomain is not configured, use " +
                            "techBackupDomain uploadHost=${getBackupDomain()}"
                )
            }
            requestHost = getBackupDomain()
            //用于网络请求
            response = getTrackUploadRequest().sendRequest(requestHost, uploadList.toString())
        } else {
            //用于网络请求
            response = getTrackUploadRequest().sendRequest(requestHost, uploadList.toString())
            // The backup is tried only after a non-success response and only if it is non-blank;
            // otherwise the failed primary response is kept.
            if (!response.isSuccess()) {
                if (dataType == DataType.BIZ.value()) {
                    logger.debug(
                        "TrackUpload",
                        "appId=[$appId] bizGlobalDomain uploadHost=$uploadHost request " +
                                "error ${response.getMessageText()}, use bizBackupDomain " +
                                "uploadHost=${getBackupDomain()}"
                    )
                } else {
                    logger.debug(
                        "TrackUpload",
                        "appId=[$appId] techGlobalDomain uploadHost=$uploadHost request " +
                                "error =${response.getMessageText()}, use " +
                                "techBackupDomain uploadHost=${getBackupDomain()}"
                    )
                }
                if (getBackupDomain().isNotBlank()) {
                    requestHost = getBackupDomain()
                    response = getTrackUploadRequest().sendRequest(requestHost, uploadList.toString())
                }
            }
        }
        // The body is decoded as UTF-8 whether or not the request succeeded.
        val result = String(response.getBodyBytes(), Charsets.UTF_8)
        // 扫描结果
        var scanSuccess = false
        try {
            // Success needs both a successful response and a JSON code of 200. A body such as
            // {"code":500}, or a body that cannot be parsed, leaves scanSuccess false, so the
            // caller counts the batch as failed.
            if (response.isSuccess() && JsonConfigReader.parse(result).getInt("code") == 200) {
                scanSuccess = true
            }
        } catch (t: Exception) {
            logger.error(TAG, stackMsg(t))
        }
        // requestHost here is the host of the last request sent, which may be the backup.
        logger.info(
            "TrackUpload",
            "appId=[$appId] dataType[$dataType], classType=[${classType.simpleName}], " +
                    "size=[${listData.size}], result=[code:${response.getStatusCode()}, " +
                    "msg:\"${response.getMessageText()}\"] uploadHost=[$requestHost]"
        )
        return scanSuccess
    }

    /**
     * 根据上报开关进行均衡上报
     */
    private fun reportBalanceEvent(list: List<TrackEventList>, uploadType: Int) {
        // 均衡上报开关
        if (remoteConfigManager.getBalanceSwitch()) {
            //上报事件余量
            val balanceEvent = BalanceEvent.create()
            // This uploadType parameter shadows the field of the same name; uploadTrackData passes
            // the field.
            balanceEvent.setUploadType(uploadType)
            // Collects each event's eventTime in list order, one entry per queried row.
            val timeArray = ArrayList<Long>()
            for (item in list) {
                timeArray.add(item.eventTime)
            }
            balanceEvent.setEventTimes(timeArray)
            balanceManager.reportBalance(balanceEvent)
        }
    }

    /**
     * 初始化，配置为空时请求配置
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun ensureInitialized() {
        // The fetch is triggered only when no global config is loaded yet.
        if (RemoteGlobalConfigManager.getConfig() == null) {
            RemoteGlobalConfigManager.fetch()
        }
    }

    /**
     * 对TrackData的梳理
     *  1.【$event_access】参数处理：从body移到head
     *  2.【head_switch】参数处理：从body转化到head
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun parseTrackData(trackData: String, postTime: Long): JSONObject? {
        // If any step throws, the error is logged and null is returned, and buildUploadJsonArray
        // then leaves the event out of the array.
        return runCatching {
            val origin = JSONObject(trackData)
            val head: JSONObject? = origin.optJSONObject("head")
            val body: JSONObject? = origin.optJSONObject("body")

            // When head or body is missing or not an object, the record is returned without
            // changes.
            if (head != null && body != null) {
                // optString yields an empty string when the key is absent, so an empty value is
                // treated as absent. The key is removed from body even when head already has one,
                // and in that case head's value is kept.
                val eventAccess = body.optString("\$event_access")
                if (eventAccess.isNotEmpty()) {
                    body.remove("\$event_access")
                }
                // head没有[$event_access]
                if (head.has("\$event_access").not() && eventAccess.isNotEmpty()) {
                    head.put("\$event_access", eventAccess)
                }

                // head_switch状态转化为head
                if (body.has("head_switch")) {
                    // head_switch is read as a long and passed with postTime to TrackParseUtil,
                    // which applies it to head before the key is dropped from body.
                    val eventSwitch = body.optLong("head_switch")
                    TrackParseUtil.parseHeadSwitch(appId, head, postTime, eventSwitch)
                    body.remove("head_switch")
                }
            }

            logger.debug(
                "TrackUpload",
                "appId=[$appId] dataType[$dataType], classType=[${classType.simpleName}] " +
                        "dataJson=${TrackExtKt2.toStringFormat(origin)}"
            )
            // The returned object is origin itself, with head and body changed in place.
            origin
        }.onFailure {
            logger.error(TAG, stackMsg(it))
        }.getOrNull()
    }

    /**
     * 埋点数据解密
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun decryptEventData(item: TrackEventList): String? {
        // Elapsed realtime is taken before decryption so the debug log can report how long
        // decrypting took.
        val aesStartTime = SystemClock.elapsedRealtime()

        // 解密操作
        val decryptData =
            AesUtils.INSTANCE.decrypt(
                item.data, TrackApi.getInstance(appId)
                    .getSecretKey(), item.encryptType
            )
        logger.debug(
            "TrackUpload",
            "appId=[$appId] dataType[$dataType], classType=[${classType.simpleName}] " +
                    "event data do AES Decode spends time=${SystemClock.elapsedRealtime() - aesStartTime}"
        )

        // A null or empty result is only logged here; buildUploadJsonArray skips that row.
        if (decryptData.isNullOrEmpty()) {
            logger.debug(
                "TrackUpload",
                "appId=[$appId] dataType[$dataType], classType=[${classType.simpleName}] " +
                        "decryptData is null}"
            )
        }

        return decryptData
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun buildUploadJsonArray(postTime: Long, listData: List<TrackEventList>): JSONArray {
        // Rows are processed in query order, so the array can be shorter than listData when rows
        // fail to decrypt or parse.
        val origin = JSONArray()

        for (item in listData) {
            // 解密
            val decryptData = decryptEventData(item)
            // Rows that fail to decrypt are skipped instead of aborting the batch.
            if (decryptData.isNullOrEmpty()) {
                continue
            }
            try {
                // 解析
                parseTrackData(decryptData, postTime)?.let {
                    origin.put(it)
                }
            } catch (t: Exception) {
                logger.error(TAG, stackMsg(t))
            }
        }

        return origin
    }

    fun startUpload() {
        //初始化上传域名
        uploadHost = if (dataType == DataType.BIZ.value()) {
            remoteConfigManager.getBizGlobalDomain()
        } else {
            remoteConfigManager.getTechGlobalDomain()
        }
        // The task gives up only when both the primary and the backup host are blank. It then asks
        // for a config update and uploads nothing on this run.
        if (uploadHost.isBlank() && getBackupDomain().isBlank()) {
            logger.error(
                "TrackUpload",
                "appId[${appId}] dataType[${dataType}] uploadHost is null or blank"
            )
            remoteConfigManager.checkUpdate()
            return
        }
        //初始化后上传任务
        ensureInitialized()

        //上传
        uploadTrackData()
    }

    /**
     * 分批上传数据库中的埋点数据
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun uploadTrackData()  {
        // Only the retry count is reset. dataIndex keeps its value, so a later call on the same
        // task resumes after the last accepted batch.
        uploadTryCount = 0

        // 无缝上报(遇到传输失败重试3次)
        while (uploadTryCount < UPLOAD_TRY_COUNT_MAX) {

            // 查询数据库中对应数据
            val listData = queryTrackEvents()
            // A null or empty query result means nothing is left to send.
            if (listData.isNullOrEmpty()) {
                logger.debug(TAG, "埋点数据库为空")
                break
            }
            val uploadResult = sendUploadRequest(listData)

            if (!uploadResult) {
                // dataIndex is not advanced on failure, so the next pass re-queries the same rows;
                // after three failures in a row the loop ends.
                uploadTryCount++
                logger.debug(
                    "TrackUpload",
                    "appId[${appId}] dataIndex[${dataIndex}] " +
                            "uploadTryCount[$uploadTryCount] upload fail, and go on to " +
                            "upload"
                )
                continue
            }
            //上传成功,重置
            uploadTryCount = 0

            //更新数据ID值
            dataIndex = listData.last()._id+1

            //更新成功「删除数据库中对应数据」
            val removeSuccess = removeTrackEvents(listData)

            // Balance data is reported only after a successful delete and never for TECH data.
            if (removeSuccess) {
                if (dataType != DataType.TECH.value()) {
                    //上报事件余量
                    reportBalanceEvent(listData, uploadType)
                }
            }

            // The upload is recorded after every accepted batch, whether or not the delete
            // succeeded.
            TrackApi.getInstance(appId)
                .getUploadRecordManager().getRecordDao().recordUpload(appId, dataType, uploadType)

            // A full batch of 100 rows means more may remain, so the loop goes on; a batch of,
            // say, 42 rows ends the scan.
            if (listData.size < QUERY_DATA_LIMIT) {
                // 数量小于100，无需继续扫描，没有更多数据了
                logger.debug(
                    "TrackUpload",
                    "appId[$appId] upload success, but size less than $QUERY_DATA_LIMIT, upload end!"
                )
                break
            }
        }
    }

}
