/*
 * Runs the startup initialisation through the shared InitHelper instance.
 */
package com.oplus.nearx.track

import core.stats.track.sdk.internal.startup.InitHelper

internal object StaticInitTask : () -> Unit {
    override fun invoke() {
        InitHelper.instance.init()
    }
}
