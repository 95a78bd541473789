/*
 * Serves the SDK's cross-process storage calls. call reads the appId from the extras Bundle, and
 * dispatch maps the method name to that app's event DAO, balance DAO, the common DAO, a record
 * counter or the upload manager; results go back in a Bundle under fixed keys. Lists travel as
 * string lists of JSON, converted by the converters. A thrown exception or an unknown method
 * answers null, and the table operations do nothing.
 */
package track.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import app.security.crypto.BalanceCompletenessConverter
import app.security.crypto.TrackEventConverter
import app.security.crypto.logger
import app.track.filter.DbRecordCounter
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.storage.db.TrackCommonDbManager
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceEntity
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's provider in the process that stores and uploads events: the other processes' DAOs,
 * counters and upload manager call it (ContentResolver.call) with the Bundle keys their proxies
 * write, and it answers from this process's databases.
 */
class TrackProvider : ContentProvider() {
    /**
     * One counter per app id, made on the first addCount or resetCount and kept while the provider
     * lives; a concurrent map because calls from other processes can arrive on several binder
     * threads at once.
     */
    private val counters = ConcurrentHashMap<Long, DbRecordCounter>()

    override fun onCreate(): Boolean = true

    /**
     * Missing extras become an empty Bundle, so appId reads as 0 and every other key reads as its
     * type's default.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val args = extras ?: Bundle()
        val appId = args.getLong("appId")
        // Any failure is logged and answered with null, so the caller cannot tell it from an
        // unknown method.
        return runCatching { dispatch(method, appId, args) }
            .onFailure { logger.error(TAG, "call $method appId=[$appId] error=$it") }
            .getOrNull()
    }

    private fun dispatch(method: String, appId: Long, args: Bundle): Bundle? {
        val api = TrackApi.getInstance(appId)
        // Lazy so each method opens only the DAO it uses; for example, "flush" never touches the
        // event or balance DAO.
        val events by lazy { api.getTrackDbManager().getTrackEventDao() }
        val balance by lazy { api.getTrackDbManager().getBalanceEventDao() }
        val common by lazy { TrackCommonDbManager.getTrackCommonDao() }
        // Methods that produce nothing, such as resetCount or flush, still answer this empty
        // Bundle rather than null.
        val result = Bundle()
        when (method) {
            "insertEvent" -> result.putInt("count", events.insert(decodeEvents(args)))
            "removeEvent" -> result.putInt("count", events.deleteEvents(decodeEvents(args)))
            "queryEventCount" -> result.putInt("count", events.queryEventCount(args.getInt("dataType"), eventClass(args)))
            "queryEvent" -> result.putStringArrayList("queryData", ArrayList(
                events.queryEvents(args.getLong("startIndex"), args.getInt("limit"), args.getInt("dataType"), eventClass(args))
                    .orEmpty().map { TrackEventConverter.INSTANCE.toJson(it).toString() }))
            "addCount" -> result.putInt("count", counter(appId).addCount(appId, args.getInt("dataType"), args.getInt("uploadType"), args.getInt("num")))
            "resetCount" -> counter(appId).resetCount(appId, args.getInt("dataType"), args.getInt("uploadType"))
            "flush" -> api.recordManager.flush()
            "flushCheck" -> api.getUploadManager().flushChecked(args.getInt("num"), args.getInt("uploadType"), args.getInt("dataType"))
            "flushWithTrackBean" -> api.getUploadManager().flushTrackBean(TrackBean.fromJson(args.getString("trackBean").orEmpty()))
            "insertBalanceCreateCount" -> balance.insertBalanceCreateCount(args.getLong("eventTime"), args.getLong("num"), args.getInt("uploadType"))
            "insertBalanceUploadCount" -> balance.insertBalanceUploadCount(args.getLong("eventTime"), args.getLong("num"), args.getInt("uploadType"))
            "cleanOverdueBalance" -> balance.cleanOverdueBalance()
            "queryBalanceCompleteness" -> result.putStringArrayList("queryBalanceCompletenessData", encode(balance.queryBalanceCompleteness()))
            "queryBalanceRCompleteness" -> result.putStringArrayList("queryBalanceRCompletenessData", encode(balance.queryBalanceRCompleteness()))
            "queryBalanceHashCompleteness" -> result.putStringArrayList("queryBalanceHashCompletenessData", encode(balance.queryBalanceHashCompleteness()))
            "removeBalance" -> balance.removeBalance(decodeBalances(args))
            "saveAppIds" -> AppIds.fromJson(args.getString("appIds"))?.let { common.saveAppIds(it) }
            "queryAppIds" -> result.putLongArray("appIdsArray", common.getAppIds()?.toLongArray())
            "saveCustomHead" -> AppConfig.fromJson(args.getString("appConfig"))?.let { common.updateCustomHead(it) }
            "saveAppConfig" -> AppConfig.fromJson(args.getString("appConfig"))?.let { common.updateAppConfig(it) }
            "queryAppConfig" -> result.putString("appConfig", common.getAppConfig(appId)?.let { AppConfig.toJson(it) })
            else -> return null
        }
        // Only the else branch returns null, so a non-null Bundle means the method name was known.
        return result
    }

    /**
     * getOrPut on a concurrent map may build two counters under a race, but only one is kept in
     * the map.
     */
    private fun counter(appId: Long) = counters.getOrPut(appId) {
        DbRecordCounter(TrackApi.getInstance(appId).getTrackDbManager().getTrackEventDao())
    }

    /**
     * The stored event class depends on both the net type and the upload type sent by the caller.
     */
    private fun eventClass(args: Bundle) =
        TrackEventConverter.INSTANCE.getEventClass(args.getInt("eventNetType"), args.getInt("uploadType"))

    /**
     * A missing list gives an empty list, and entries the converter cannot read are dropped, so
     * the count reflects only decoded events.
     */
    private fun decodeEvents(args: Bundle) =
        args.getStringArrayList("eventList").orEmpty().mapNotNull { TrackEventConverter.INSTANCE.fromJson(it) }

    /**
     * A null list from the DAO becomes an empty ArrayList, so the caller always gets a list under
     * its key.
     */
    private fun encode(list: List<BalanceEntity>?) =
        ArrayList(list.orEmpty().map { BalanceCompletenessConverter.encode(it).toString() })

    /**
     * Same rule as decodeEvents: no list gives an empty one, and unreadable entries are skipped.
     */
    private fun decodeBalances(args: Bundle): List<BalanceEntity> =
        args.getStringArrayList("balanceList").orEmpty().mapNotNull { BalanceCompletenessConverter.decode(it) }

    /**
     * The table interface is not used; every table operation answers null or 0.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        private const val TAG = "TrackProvider"
    }
}
