package com.oplus.nearx.track.internal.utils

import org.json.JSONObject

/**
 * Turns an event's head_switch into head fields when it is uploaded: the switch itself and, when
 * bit 1 is set, the post time.
 */
object TrackParseUtil {
    @JvmStatic
    fun parseHeadSwitch(appId: Long, head: JSONObject, postTime: Long, headSwitch: Long) {
        head.put("\$head_switch", headSwitch)
        if (headSwitch and 1L != 0L) {
            head.put("\$post_time", if (postTime > 0) postTime else System.currentTimeMillis())
        }
    }
}
