@file:JvmName("TrackExtKt")

package app.security.crypto

import com.oplus.nearx.track.internal.utils.Logger

/** Kotlin forms of TrackExtKt2: the SDK's logger, a throwable's stack text, the SDK executor. */
val logger: Logger
    @JvmName("logger") get() = TrackExtKt2.getLogger()

fun getLogger(): Logger = TrackExtKt2.getLogger()

val Throwable.stackMsg: String
    get() = TrackExtKt2.getStackMsg(this)

fun stackMsg(throwable: Throwable): String = TrackExtKt2.getStackMsg(throwable)

fun runAsync(block: () -> Unit) = TrackExtKt2.runOnExecutor(block)
