package com.oplus.nearx.track.internal.common

/** Kind of data an event carries: business events or the SDK's technical events. */
enum class DataType(private val value: Int) {
    BIZ(1), TECH(2);

    fun value(): Int = value
}

/** When an event is uploaded: on a timer, at once, or on the randomised hash interval. */
enum class UploadType(private val value: Int) {
    TIMING(1), REALTIME(2), HASH(3);

    fun value(): Int = value
}

/** Which networks an event may be uploaded on. */
enum class EventNetType(private val value: Int) {
    NET_TYPE_ALL_NET(1), NET_TYPE_WIFI(2);

    fun value(): Int = value
}

/** The SDK's environment: the release servers or the test ones. */
enum class TrackEnv { RELEASE, TEST }
