/*
 * Creates a new, empty concurrent map from BuildKey to weak references of RalriVoCtrl on each
 * call.
 */
package com.heytap.nearx.ralrivo

import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.device.BuildKey
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object CcMapFactory : () -> ConcurrentHashMap<BuildKey, WeakReference<RalriVoCtrl>> {

    override fun invoke(): ConcurrentHashMap<BuildKey, WeakReference<RalriVoCtrl>> {
        return ConcurrentHashMap()
    }
}
