package app.net.core.service

/** Told how requests to resolved addresses went, so bad addresses leave the cache. */
interface HttpReporter {
    /** Drops every cached address of [host]. */
    fun evict(host: String)

    fun report(host: String, port: Int?, ip: String, success: Boolean, message: String)
}
