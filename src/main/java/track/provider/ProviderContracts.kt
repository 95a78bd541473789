package track.provider

import android.net.Uri
import core.statistics.provider.TrackUris

/** The event part of the SDK's provider: insert, count, query, remove and flush. */
class EventProviderContract {
    companion object {
        @JvmStatic
        fun getContentUri(): Uri = TrackUris.EVENT.getUri()
    }
}

/** The common part of the SDK's provider: app ids, custom head and app config. */
class CommonProviderContract {
    companion object {
        @JvmStatic
        fun getContentUri(): Uri = TrackUris.COMMON.getUri()
    }
}
