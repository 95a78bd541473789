/*
 * Supplies build identity values: a client id and local id read through ClientIdHolder, and a
 * device identity pair of std id plus OUID built from DeviceIdHelper. Construction starts an
 * asynchronous build, and callers may read the cached pair or force a synchronous build. Both
 * paths end in buildStdId, which locks on the instance and returns early once stdId is set.
 */
package com.oplus.nearx.track.internal.common.content

import android.content.Context
import core.statistics.IdentityProvider
import com.oplus.nearx.track.internal.common.config.AppConfig2 as AppConfig
import shared.tracking.core.api.internal.util.ClientIdHolder
import app.security.crypto.logger
import app.security.crypto.runAsync
import ids.helper.DeviceIdHelper
import shared.tracking.core.api.internal.common.content.ApkBuildInfo

internal class DefaultApkBuildInfo(private val context: Context) : ApkBuildInfo {


    private val TAG = "DefaultApkBuildInfo"
    /**
     * Stays null while DeviceIdHelper reports no support, so a later stdIdOrBuild retries the
     * whole build.
     */
    private var stdId: IdentityProvider? = null

    private fun buildStdId() {
        synchronized(this) {
            if (stdId != null) {
                logger.d(TAG, "StdIDSDK buildStdId but stdId is not null")
                return
            }
            val startTimeElapsed = android.os.SystemClock.elapsedRealtime()
            DeviceIdHelper.init(context)
            if (DeviceIdHelper.isSupported()) {
                val stdId = DeviceIdHelper.getStdId(context)
                // If the OUID status is false, the std id is still kept and the OUID becomes an
                // empty string.
                val ouid = if (DeviceIdHelper.getOUIDStatus(context)) {
                    DeviceIdHelper.getOUID(context)
                } else {
                    logger.d(
                        TAG,
                        "getOUIDStatus is [${DeviceIdHelper.getOUIDStatus(context)}]"
                    )
                    ""
                }
                this.stdId = IdentityProvider(stdId, ouid)

                if (AppConfig.isDebug()) {
                    logger.d(TAG, "stdId=[${this.stdId}]")
                }
            } else {
                logger.w(TAG, "StdIDSDK isSupported[${DeviceIdHelper.isSupported()}]")
            }
            // Release runs whether or not support was reported, pairing with init above.
            DeviceIdHelper.release(context)
            val endTimeElapsed = android.os.SystemClock.elapsedRealtime()
            logger.d(TAG, "StdIDSDK get time=[${endTimeElapsed - startTimeElapsed}]")
        }
    }

    private fun initStdId() {
        runAsync {
            // Skips taking the lock when a pair already exists; buildStdId checks again under the
            // lock.
            if (stdId == null) {
                buildStdId()
            }
        }
    }

    init {
        initStdId()
    }

    override fun clientId(): String {
        // Gives an empty string when no client id utility is available or it returns null.
        return ClientIdHolder.clientIdUtils()?.getClientId(context) ?: ""
    }

    override fun localId(): String? {
        // Declared nullable but falls back to an empty string when the utility, map or key is
        // missing.
        return ClientIdHolder.clientIdUtils()?.buildIdMap(context)?.get("localId") ?: ""
    }

    override fun cachedStdId(): IdentityProvider? = stdId

    override fun stdIdOrBuild(): IdentityProvider? {
        if (stdId != null) return stdId
        // Runs on the calling thread and may wait for an async build holding the lock.
        buildStdId()
        return stdId
    }


}
