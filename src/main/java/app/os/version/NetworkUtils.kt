package app.os.version

import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings

/** Device form: pad (large screen) or foldable. */
object NetworkUtils {

    fun isPad(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /** A foldable reports its fold state in the global setting "device_folding_mode". */
    fun isFoldDevice(resolver: ContentResolver): Boolean =
        Settings.Global.getInt(resolver, "device_folding_mode", -1) != -1
}
