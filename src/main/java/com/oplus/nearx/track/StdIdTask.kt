/*
 * Hands the IdentityProvider from stdIdOrBuild to the callback, which is skipped when that result
 * is null.
 */
package com.oplus.nearx.track

import core.statistics.IdentityProvider
import com.oplus.nearx.track.internal.common.config.AppConfig2

internal class StdIdTask(private val callback: (IdentityProvider) -> Unit) : () -> Unit {
    override fun invoke() {
        AppConfig2.getProvider().stdIdOrBuild()?.let(callback)
    }
}
