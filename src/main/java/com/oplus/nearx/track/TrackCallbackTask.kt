/*
 * Handles the outcome of recording one event for a TrackApi instance. A successful save is logged
 * and counted through onRecordSuccess, using the bean's upload and data types. A failed save with
 * code -200 is sent at once with flushWithTrackBean when the SDK is enabled and the network is
 * connected, and is then reported as success. A non-null callback receives the final result,
 * posted on TrackApi.handler.
 */
package com.oplus.nearx.track

import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.common.config.AppConfig2
import core.stats.track.sdk.internal.util.NetworkUtil
import app.security.crypto.logger

internal class TrackCallbackTask(private val api: TrackApi, private val callBack: TrackApi.TrackCallback?, private val eventGroup: String, private val eventId: String) :
    (TrackBean, Int, Boolean, Boolean, Int) -> Unit {

    override fun invoke(
        trackBean: TrackBean,
        count: Int,
        isTrackSuccess: Boolean,
        isRealtimeEvent: Boolean,
        errorCode: Int
    ) {
        var isSuccess = isTrackSuccess
        if (isTrackSuccess) {
            logger.info(
                "TrackRecord",
                "appId=[${api.appId}], " +
                        "result=[success:true, msg:\"record ok\"], " +
                        "data=[$trackBean]"
            )
            api.recordManager.onRecordSuccess(
                count,
                trackBean.upload_type,
                trackBean.data_type
            )
        } else {
            // -200: the event could not be saved to the database, so send it directly
            if (errorCode == -200 && AppConfig2.isEnabled() && NetworkUtil.isNetworkConnected(AppConfig2.getContext())) {
                logger.info(
                    "TrackRecord",
                    "appId=[${api.appId}], " +
                            "send flushWithTrackBean message when event save database failed, " +
                            "data=[$trackBean]"
                )
                api.recordManager.flushWithTrackBean(trackBean)
                // Only this path turns a failure into success. Any other error code, or -200 while
                // offline or disabled, reaches the callback as false.
                isSuccess = true
            }
        }
        if (null != callBack) {
            TrackApi.handler.post {
                callBack.onResult(eventGroup, eventId, isSuccess)
            }
        }
    }
}
