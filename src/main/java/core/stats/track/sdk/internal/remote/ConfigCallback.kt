package core.stats.track.sdk.internal.remote

/** Told when the remote global config has been fetched. */
interface ConfigCallback {
    fun onRemoteConfigSuccess()
}
