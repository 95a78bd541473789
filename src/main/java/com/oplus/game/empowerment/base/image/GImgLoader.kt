package com.oplus.game.empowerment.base.image

import android.content.Context
import android.widget.ImageView

/** Loads an image URL into a view: placeholder while loading, error image on failure. */
interface GImgLoader {
    fun loadImage(
        context: Context, imageView: ImageView, url: String, radius: Int,
        placeholder: Int, errorImage: Int, listener: ImgListener?,
    )

    /** Told once per load whether the image arrived. */
    interface ImgListener {
        fun onImageLoaded(success: Boolean)
    }
}
