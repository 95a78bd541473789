/*
 * Turns balance rows into JSON, with their five fields and the class's simple name as "type", and
 * back again. decode reads "type" to choose one of three row classes. The shared private decode
 * builds each of them from optLong and optString values.
 */
package app.security.crypto

import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceEntity
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import org.json.JSONObject

/** JSON form of balance rows, as they cross the SDK's provider between processes. */
object BalanceCompletenessConverter {
    /**
     * "type" holds the runtime class's simple name, which decode compares against the three known
     * classes.
     */
    fun encode(balance: BalanceEntity): JSONObject = JSONObject()
        .put("_id", balance._id).put("eventTime", balance.eventTime).put("createNum", balance.createNum)
        .put("uploadNum", balance.uploadNum).put("sequenceId", balance.sequenceId)
        .put("type", balance.javaClass.simpleName)

    /** A row of the table its "type" names. */
    fun decode(json: String): BalanceEntity? = when (runCatching { JSONObject(json).optString("type") }.getOrNull()) {
        // Unparsable JSON gives a null type, which falls to the else branch; that branch's own
        // parse then fails and returns null.
        BalanceRealtimeCompleteness::class.java.simpleName -> decodeRealtimeCompleteness(json)
        BalanceHashCompleteness::class.java.simpleName -> decodeHashCompleteness(json)
        else -> decodeCompleteness(json)
    }

    fun decodeCompleteness(json: String): BalanceCompleteness? = decode(json, ::BalanceCompleteness)

    fun decodeRealtimeCompleteness(json: String): BalanceRealtimeCompleteness? = decode(json, ::BalanceRealtimeCompleteness)

    fun decodeHashCompleteness(json: String): BalanceHashCompleteness? = decode(json, ::BalanceHashCompleteness)

    /**
     * Missing numbers become 0 and a missing sequenceId becomes "0"; any exception, such as
     * unparsable JSON, makes the result null.
     */
    private fun <T> decode(json: String, create: (Long, Long, Long, Long, String) -> T): T? = runCatching {
        val o = JSONObject(json)
        create(o.optLong("_id"), o.optLong("eventTime"), o.optLong("createNum"), o.optLong("uploadNum"), o.optString("sequenceId", "0"))
    }.getOrNull()
}
