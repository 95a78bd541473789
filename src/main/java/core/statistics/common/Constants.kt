package core.statistics.common

/** Bounds of the upload settings that an app's cloud config may set. */
object Constants {
    object ConfigLimits {
        val minUploadIntervalCount = 1
        val maxUploadIntervalCount = 100
        val minUploadIntervalTime = 10_000L
        val maxUploadIntervalTime = 3_600_000L
        val minHashTime = 60_000L
        val maxHashTime = 86_400_000L
        val minHashUploadIntervalCount = 1
        val maxHashUploadIntervalCount = 100
    }
}
