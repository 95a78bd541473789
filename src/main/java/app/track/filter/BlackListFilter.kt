/*
 * Strips fields from tracking events, or drops the events entirely, according to a remotely
 * configured black-list keyed by event group and id. filterTrack takes the rule map from the app's
 * remote config manager and passes it to applyBlackList. applyBlackList finds the event's rule and
 * asks shouldFilterEvent whether to drop the event. shouldFilterEvent may instead call
 * removeBlackKey to delete keys from the event's JSON info in place. The device model is cached in
 * mPhoneMsg on first use and shared by every call.
 */
package app.track.filter

import android.text.TextUtils
import app.security.crypto.logger
import app.security.crypto.stackMsg
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import org.json.JSONException
import org.json.JSONObject

internal object BlackListFilter {

    /**
     * Holds the device model from PhoneMsgUtil. applyBlackList fills it lazily and refills it only
     * while it is empty.
     */
    private var mPhoneMsg = ""

    /**
     * Returns true when the whole event must be dropped; when black keys are configured
     * they are stripped from the event info instead and false is returned.
     */
    private fun shouldFilterEvent(
        appId: Long,
        entity: EventBlackEntity,
        phoneMsg: String,
        trackBean: TrackBean
    ): Boolean {
        return try {
            val blackKey = entity.blackKey.trim()
            // A black key counts only when it is non-blank and not the literal "[]".
            val isFilterKey = blackKey.isNotEmpty() && !TextUtils.equals(blackKey, "[]")

            val operationBlackList = entity.operationBlackList.orEmpty()

            // With no operation list, the rule applies to every device: the event's keys are
            // stripped if black keys are set, and otherwise the whole event is dropped.
            if (operationBlackList.isEmpty() || TextUtils.equals(
                    operationBlackList.trim(),
                    "[]"
                )
            ) {
                if(isFilterKey) {
                    removeBlackKey(blackKey, trackBean)
                    false
                } else {
                    true
                }
            } else {
                logger.d(
                    "DataFilterBlackList",
                    "appId=[${appId}] EventFilter: is contains operation = [${operationBlackList.contains(phoneMsg)}]"
                )
                // This is String.contains on the raw list text, so it is a substring test. For
                // example, a list of ["X1","X2"] with model X1 matches. A blank model never
                // matches.
                if (phoneMsg.isNotEmpty() && operationBlackList.contains(phoneMsg)) {
                    if(isFilterKey) {
                        removeBlackKey(blackKey, trackBean)
                        false
                    } else {
                        true
                    }
                } else {
                    // When the model is not listed, the event passes unchanged.
                    false
                }
            }

        } catch (e: JSONException) {
            logger.d(
                "DataFilterBlackList",
                "appId=[${appId}] EventFilter: generate cacheEventRuleMap error=[${e.stackMsg}]"
            )
            // A JSONException keeps the event rather than dropping it.
            false
        }
    }

    private fun removeBlackKey(blackKey: String, trackBean: TrackBean) {
        var blackKey = blackKey
        // Outer brackets are removed only when both are present, so "[imei,openId]" becomes
        // "imei,openId". The keys are then split on commas without trimming, so "a, b" yields the
        // key " b" with a leading space.
        if (TextUtils.equals("[", blackKey[0].toString())
            && TextUtils.equals("]", blackKey[blackKey.length - 1].toString())
        ) {
            blackKey = blackKey.trim().substring(1, blackKey.length - 1)
        }
        if (blackKey.isEmpty()) {
            return
        }
        val removeKeyList = blackKey.split(",")
        for (key in removeKeyList) {
            try {
                // event_info is re-parsed for each key and written back only when that key was
                // present. If a key's step throws, that key is skipped and earlier removals stay
                // applied.
                val mEventInfo = JSONObject(trackBean.event_info)
                if (mEventInfo.has(key)) {
                    mEventInfo.remove(key)
                    trackBean.event_info = mEventInfo.toString()
                }

            } catch (e: Exception) {
                //do nothing
            }
        }
    }

    /**
     * Returns the same bean, possibly with fields removed, or null when the event must not be
     * uploaded.
     */
    fun filterTrack(trackBean: TrackBean, appId: Long): TrackBean? {
        val filterMap: Map<String, EventBlackEntity> =
            TrackApi.getInstance(appId).getRemoteConfigManager().getBlackEventRuleMap()
        return applyBlackList(appId, trackBean, filterMap)
    }

    fun applyBlackList(
        appId: Long,
        trackBean: TrackBean,
        filterMap: Map<String, EventBlackEntity>
    ): TrackBean? {

        if (mPhoneMsg.isNullOrEmpty()) {
            mPhoneMsg = PhoneMsgUtil.model
        }

        // Rules are keyed as group_id, so group "app" with id "open" looks up "app_open". Events
        // with no rule pass through untouched.
        val entity = filterMap.get("${trackBean.event_group}_${trackBean.event_id}")
        if (entity != null && shouldFilterEvent(appId, entity, mPhoneMsg, trackBean)) {

            logger.d(
                "DataFilterBlackList",
                "appId=[$appId] EventFilter: blackList is open , " + "[eventType=" + trackBean.event_group
                        + "]_[eventId=" + trackBean.event_id + "] is in the whiteList range,can't upload"
            )

            // A null return tells the caller to discard the event.
            return null
        }

        return trackBean
    }
}
