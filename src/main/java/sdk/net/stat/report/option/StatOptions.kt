package sdk.net.stat.report.option

/** Whether DNS statistics are kept, where they go, and their detail level. */
class StatOptions(val enabled: Boolean, val reporter: Any?, val level: Int)
