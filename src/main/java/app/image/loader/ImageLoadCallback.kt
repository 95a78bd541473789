package app.image.loader

/** Result of an [ImageLoader] load. */
interface ImageLoadCallback {
    interface Listener {
        fun onLoadResult(status: Boolean)
    }
}
