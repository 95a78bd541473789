package shared.tracking.core.api.internal.util

import android.content.Context
import java.util.UUID

/**
 * Holds the client-id source: a random id made on first use and kept in the app's preferences,
 * with the local id beside it.
 */
object ClientIdHolder {
    private val utils = ClientIdUtils()

    fun clientIdUtils(): ClientIdUtils? = utils

    class ClientIdUtils {
        fun getClientId(context: Context): String = read(context, "clientId")

        fun buildIdMap(context: Context): Map<String, String> =
            mapOf("clientId" to getClientId(context), "localId" to read(context, "localId"))

        private fun read(context: Context, key: String): String {
            val sp = context.getSharedPreferences("track_client_id", Context.MODE_PRIVATE)
            return sp.getString(key, null) ?: UUID.randomUUID().toString().also { sp.edit().putString(key, it).apply() }
        }
    }
}
