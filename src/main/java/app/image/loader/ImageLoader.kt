/*
 * Collects an image request: the target view, URL, corner radius, placeholder, error image and
 * listener. start then either fails at once for a missing URL or hands everything to the base
 * image loader. The base loader's outcome is forwarded to the listener.
 */
package app.image.loader

import android.content.Context
import android.widget.ImageView
import com.oplus.game.empowerment.base.image.GImgLoader

/** Builder form of the image loader: `ImageLoader.Builder(ctx, view, url)...start()`. */
class ImageLoader private constructor() {

    class Builder(private val context: Context, private val imageView: ImageView, private val url: String?) {
        /**
         * For these three fields, 0 means none; the empty-URL path checks errorImage against 0
         * before setting it.
         */
        private var cornerRadius = 0
        private var placeholder = 0
        private var errorImage = 0
        private var listener: ImageLoadCallback.Listener? = null

        fun setCornerRadius(radius: Int) = apply { cornerRadius = radius }

        fun setPlaceholder(resId: Int) = apply { placeholder = resId }

        fun setErrorImage(resId: Int) = apply { errorImage = resId }

        fun setListener(listener: ImageLoadCallback.Listener?) = apply { this.listener = listener }

        fun start() {
            val target = url
            // A null or empty URL shows the error drawable if one is set and tells the listener
            // false; the base loader is never called.
            if (target.isNullOrEmpty()) {
                if (errorImage != 0) imageView.setImageResource(errorImage)
                listener?.onLoadResult(false)
                return
            }
            com.oplus.game.empowerment.base.image.ImageLoader.loadImage(
                context, imageView, target, cornerRadius, placeholder, errorImage,
                object : GImgLoader.ImgListener {
                    // The base loader's success flag passes through unchanged; with no listener
                    // set, it is dropped.
                    override fun onImageLoaded(success: Boolean) {
                        listener?.onLoadResult(success)
                    }
                })
        }
    }
}
