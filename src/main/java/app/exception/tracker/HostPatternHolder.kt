package app.exception.tracker

/**
 * The form of a usable config-server address: http or https, a host, an optional port and path.
 */
object HostPatternHolder {
    private val pattern = Regex("https?://[\\w\\-.]+(:\\d+)?(/\\S*)?")

    fun getPattern(): Regex = pattern
}
