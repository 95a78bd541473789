package com.heytap.nearx.ralrivo

import lib.cloud.config.core.device.BuildKey
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Each call returns a new, empty map whose values are held only weakly.
 */
object CcMapFactory : () -> ConcurrentHashMap<BuildKey, WeakReference<RalriVoCtrl>> {

    override fun invoke(): ConcurrentHashMap<BuildKey, WeakReference<RalriVoCtrl>> {
        return ConcurrentHashMap()
    }
}
