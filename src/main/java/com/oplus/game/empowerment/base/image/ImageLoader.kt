/*
 * Loads images into views for the GImgLoader contract. Each call records the view's latest key. A
 * cached bitmap is set at once. Otherwise the view shows the placeholder while the image downloads
 * on the IO pool, with its corners rounded when a radius is given. The result is cached and posted
 * to the main thread, where it is set only if the view still waits for that same key.
 */
package com.oplus.game.empowerment.base.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.LruCache
import android.widget.ImageView
import app.log.core.Logger2
import app.mapping.AppHttpDns
import app.os.version.SdkContext
import app.os.version.MainHandler
import app.threadpool.ThreadPools
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

/**
 * Fetches images over HTTP on the IO pool, keeps them in a memory cache and sets them on the main
 * thread. A view that was bound to another URL meanwhile keeps its newer image.
 */
object ImageLoader : GImgLoader {
    private const val TAG = "ImageLoader"
    /**
     * Holds up to 64 bitmaps, counted by entry, because sizeOf is not overridden.
     */
    private val cache = LruCache<String, Bitmap>(64)
    /**
     * Maps each view to its most recent key; the weak keys let views that are no longer referenced
     * drop out.
     */
    private val pending: MutableMap<ImageView, String> = Collections.synchronizedMap(WeakHashMap())
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
    }

    override fun loadImage(
        context: Context, imageView: ImageView, url: String, radius: Int,
        placeholder: Int, errorImage: Int, listener: GImgLoader.ImgListener?,
    ) {
        // The radius is part of the key, so one URL at radius 8 and at radius 0 is cached as two
        // bitmaps.
        val key = "$url#$radius"
        pending[imageView] = key
        cache.get(key)?.let {
            imageView.setImageBitmap(it)
            listener?.onImageLoaded(true)
            return
        }
        if (placeholder != 0) imageView.setImageResource(placeholder)
        ThreadPools.INSTANCE.executeIo {
            val bitmap = loadBitmap(url)?.let { if (radius > 0) round(it, radius.toFloat()) else it }
            if (bitmap != null) cache.put(key, bitmap)
            MainHandler().post {
                // If a later call has changed this view's key, the older result is not set on the
                // view.
                if (pending[imageView] == key) {
                    pending.remove(imageView)
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap)
                    } else if (errorImage != 0) {
                        imageView.setImageResource(errorImage)
                    }
                }
                // The listener still hears the outcome when the view has been rebound.
                listener?.onImageLoaded(bitmap != null)
            }
        }
    }

    /** Downloads and decodes [url] on the calling thread; null when it can't be had. */
    fun loadBitmap(url: String): Bitmap? {
        return try {
            // Installs AppHttpDns on a copy of the shared client for each load. A non-2xx answer,
            // a missing body or an undecodable stream yields null.
            AppHttpDns.install(client.newBuilder(), SdkContext.getContext()).build().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) null else response.body?.byteStream()?.use { BitmapFactory.decodeStream(it) }
            }
        } catch (e: Exception) {
            Logger2.warnTagged(TAG, "load $url failed: $e")
            null
        }
    }

    private fun round(src: Bitmap, radius: Float): Bitmap {
        val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        // The clamped shader paints the source inside a rounded rect, so the corners of the
        // ARGB_8888 output stay transparent.
        Canvas(out).drawRoundRect(RectF(0f, 0f, src.width.toFloat(), src.height.toFloat()), radius, radius, paint)
        return out
    }
}
