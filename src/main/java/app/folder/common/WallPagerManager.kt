/*
 * Fetches the device wallpaper, blurs it and saves it as a JPEG, then later reloads that file and
 * reports whether text over it should be white. getWallPagerBitmap tries the live wallpaper
 * thumbnail first, then the static drawable, then the raw system wallpaper file. Both public entry
 * points post their work to singleExecutor, so a cache write and a cache read run one after the
 * other in the order they were submitted. Every callback method runs on that worker thread, not
 * the main thread.
 */
package app.folder.common

import android.Manifest
import android.app.WallpaperManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.log.core.Logger2
import app.os.version.FileUtils
import app.os.version.ViewUtils
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object WallPagerManager {

    /**
     * One worker thread runs all wallpaper tasks in order, including the colour task that another
     * task posts from inside itself.
     */
    val singleExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    var cacheWallPager: Bitmap? = null

    val TAG = "WallPagerManager"

    /**
     * The new image is passed to onPageChange as soon as it has been blurred and saved.
     */
    fun cacheNewestPaperInFileAndShowNextTime(context: Context, dataCallback: PaperChangeCallback) {
        Logger2.logError(TAG, "getCurrentPaper")
        singleExecutor.execute {
            var wallPaperBitmap = getWallPagerBitmap(context)
            if (wallPaperBitmap != null) {
                Logger2.logError(TAG, "壁纸不为空，进行高斯模糊")
                wallPaperBitmap = ViewUtils.blur(context, wallPaperBitmap, 20f)
            }
            // This one check covers both cases: no wallpaper was found, or the blur returned null.
            // In either case nothing is saved and no callback runs.
            if (wallPaperBitmap != null) {
                Logger2.logError(TAG, "保存壁纸")
                FileUtils.saveToFile("gesdk_paper_file.jpg", wallPaperBitmap, 90)
                dataCallback.onPageChange(wallPaperBitmap)
            }
        }
    }

    /**
     * onPageLoaded gets null when no cached file exists, and in that case onTextColor is never
     * called.
     */
    fun showFileCachedPaper(context: Context, dataCallback: PaperChangeCallback) {
        singleExecutor.execute {
            val fileCachedPaperAndChangeTextColor =
                getFileCachedPaperAndChangeTextColor(context, dataCallback)
            dataCallback.onPageLoaded(fileCachedPaperAndChangeTextColor)
        }
    }

    private fun getDynamicPaper(
        wallpaperManager: WallpaperManager,
        context: Context
    ): Bitmap? {
        // Only a live wallpaper has a non-null wallpaperInfo, so a static wallpaper goes straight
        // to returning null.
        val wallpaperInfo = wallpaperManager.wallpaperInfo
        Logger2.logError(TAG, "wallpaperInfo：$wallpaperInfo")
        //动态壁纸
        if (wallpaperInfo != null) {
            // Any failure while loading the thumbnail is logged and turned into null, so the
            // caller falls back to the static wallpaper.
            try {
                val wallpaperDrawable = wallpaperInfo.loadThumbnail(context.packageManager)
                Logger2.logError(TAG, "wallpaperInfo：$wallpaperDrawable")
                return wallpaperDrawable.toBitmap()
            } catch (e: Throwable) {
                Logger2.logError(
                    TAG,
                    "loadThumbnail() error, msg:" + e.message
                )
            }
        }
        return null
    }

    private fun getStaticPaper(
        wallpaperManager: WallpaperManager,
        context: Context
    ): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = wallpaperManager.drawable.toBitmap()
        } catch (runtimeException: Throwable) {
            Logger2.logError(
                TAG,
                "get paperDrawable fail"
            )
            // Fall back to reading the system wallpaper file directly
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                try {
                    // use closes the descriptor after decoding, and if getWallpaperFile returns
                    // null the bitmap stays null.
                    bitmap = wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM)?.use {
                        BitmapFactory.decodeFileDescriptor(it.fileDescriptor, null, null)
                    }
                } catch (e: Exception) {
                    Logger2.logError(
                        TAG,
                        "get Wallpaper fail"
                    )
                }
            }
        }
        return bitmap
    }

    private fun getWallPagerBitmap(
        context: Context
    ): Bitmap? {
        val wallpaperManager = WallpaperManager.getInstance(context)
        // For example, a live wallpaper with a usable thumbnail returns that thumbnail, and the
        // static wallpaper is never read.
        return getDynamicPaper(wallpaperManager, context) ?: run {
            Logger2.logError(TAG, "动态壁纸为空，获取静态壁纸")
            getStaticPaper(wallpaperManager, context)
        }
    }

    fun getFileCachedPaperAndChangeTextColor(
        context: Context,
        callback: PaperChangeCallback?
    ): Bitmap? {
        val file = File(FileUtils.getPaperDir(context), "gesdk_paper_file.jpg")
        var paperBitmap: Bitmap? = null
        if (file.exists()) {
            paperBitmap = BitmapFactory.decodeFile(file.absolutePath)
            // Since this task is queued on the same single thread, a call from showFileCachedPaper
            // delivers onPageLoaded first and onTextColor afterwards. A light bitmap gives
            // mainColorIsWhite false.
            singleExecutor.execute {
                val mainColorIsWhite = !ColorManager.INSTANCE.isLightBitmap(paperBitmap)
                Logger2.logError(TAG, "mainColorIsWhite:${ColorManager.INSTANCE.getMainColorIsWhite()}")
                callback?.onTextColor(mainColorIsWhite)
            }
        }
        Logger2.logError(TAG, "getCurrentPaper：${paperBitmap != null}")
        return paperBitmap
    }

    interface PaperChangeCallback {
        fun onPageLoaded(bitmap: Bitmap?)
        fun onTextColor(mainColorIsWhite: Boolean)
        fun onPageChange(bitmap: Bitmap)
    }

}
