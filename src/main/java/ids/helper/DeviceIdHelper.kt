package ids.helper

import android.content.Context

/**
 * The system standard-id service as the tracking SDK asks it. Without the service (IdHelper not
 * initialised for it) it answers "not supported" and empty ids.
 */
object DeviceIdHelper {
    fun init(context: Context) {}

    fun isSupported(): Boolean = false

    fun getStdId(context: Context): String = ""

    fun getOuidStatus(context: Context): Boolean = false

    fun getOuid(context: Context): String = ""

    fun release(context: Context) {}
}
