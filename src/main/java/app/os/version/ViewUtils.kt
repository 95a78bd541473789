package app.os.version

import android.content.Context
import android.graphics.Bitmap

/** Image helpers for the folder background. */
object ViewUtils {

    /**
     * A blurred copy of [src]: scaled down, box-blurred in three passes with the given radius (in
     * pixels of the small copy, at most 25) and scaled back to the source size.
     */
    fun blur(context: Context, src: Bitmap, radius: Float): Bitmap {
        val w = maxOf(1, src.width / 4)
        val h = maxOf(1, src.height / 4)
        val small = Bitmap.createScaledBitmap(src, w, h, true)
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        val r = radius.toInt().coerceIn(1, 25)
        val tmp = IntArray(w * h)
        repeat(3) {
            boxPass(pixels, tmp, w, h, r, true)
            boxPass(tmp, pixels, w, h, r, false)
        }
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        return Bitmap.createScaledBitmap(out, src.width, src.height, true)
    }

    private fun boxPass(input: IntArray, output: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        for (line in 0 until lines) {
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0; var n = 0
                for (k in maxOf(0, i - r)..minOf(len - 1, i + r)) {
                    val p = input[if (horizontal) line * w + k else k * w + line]
                    a += p ushr 24; red += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff; n++
                }
                output[if (horizontal) line * w + i else i * w + line] =
                    ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
