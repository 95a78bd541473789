/*
 * Keeps one static flag for whether the main colour is white, shared through the singleton's
 * getter and setter, and judges whether a bitmap is light by averaging every pixel's red, green
 * and blue and weighting them into one gray level.
 */
package app.folder.common;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.log.core.Logger2;

public final class ColorManager {
    public static final java.lang.String MAIN_COLOR_KEY = "MAIN_COLOR_IS_WHITE";
    /**
     * Static, so every caller sees one value, which starts true.
     */
    private static boolean mainColorIsWhite = true;
    public static final app.folder.common.ColorManager INSTANCE = new ColorManager();
    
    private ColorManager() {
        super();
    }
    
    public final boolean getMainColorIsWhite() {
        return mainColorIsWhite;
    }
    
    public final void setMainColorIsWhite(boolean p0) {
        mainColorIsWhite = p0;
    }
    
    public final boolean isLightBitmap(android.graphics.Bitmap src) {
        if (src == null) {
            return false;
        }
        int height = src.getHeight();
        int width = src.getWidth();
        long red = 0;
        long green = 0;
        long blue = 0;
        // The mean colour of all pixels
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = src.getPixel(x, y);
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
            }
        }
        // The max with 1 stops an empty bitmap from dividing by zero; its sums stay 0, so the gray
        // level is 0 and the result is false.
        long count = Math.max(1L, (long) width * height);
        red /= count;
        green /= count;
        blue /= count;
        int grayLevel = (int) (blue * 0.114 + (green * 0.587 + red * 0.299));
        Logger2.debug("ColorManager", "grayLevel:" + grayLevel);
        // Integer averages are truncated before weighting; all pixels at 200,200,200 give a gray
        // level of 200, which is above 192, so the bitmap counts as light.
        return grayLevel > 192;
    }
}
