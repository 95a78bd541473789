/*
 * Answers connectivity checks and fans connectivity broadcasts out to registered listeners. The
 * checks ask ConnectivityManager for the active network and report false on any exception.
 * addNetListener stores the listener and registers one shared receiver per application context.
 * When a broadcast arrives, that receiver calls every listener, but only if the network is
 * connected at that moment.
 */
package core.stats.track.sdk.internal.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Network state for the tracking SDK, and the listeners told when the network comes back (a
 * connectivity broadcast while connected).
 */
object NetworkUtil {
    interface NetListener {
        fun onNetConnected()
    }

    /**
     * Copy-on-write, so the receiver can iterate while another thread adds a listener; a listener
     * added twice is called twice.
     */
    private val listeners = CopyOnWriteArrayList<NetListener>()
    private var registeredContext: Context? = null

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkConnected(context: Context): Boolean = runCatching {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
    }.getOrDefault(false)

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isWifiConnected(context: Context): Boolean = runCatching {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // Both must hold: a connected mobile network gives false.
        info?.isConnected == true && info.type == ConnectivityManager.TYPE_WIFI
    }.getOrDefault(false)

    @JvmStatic
    @Suppress("DEPRECATION")
    @Synchronized
    fun addNetListener(context: Context, listener: NetListener) {
        listeners.add(listener)
        val appContext = context.applicationContext ?: context
        // This compares identity, so the receiver is registered again only when a different
        // application context arrives; repeated calls from the same app don't stack receivers.
        if (registeredContext !== appContext) {
            registeredContext = appContext
            appContext.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (isNetworkConnected(context)) listeners.forEach { it.onNetConnected() }
                }
            }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }
}
