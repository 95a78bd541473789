package app.util;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Text size limits for the UI controls.
 */
public final class FontUtils {

    /** Largest font scale each level follows: level 1 stays at 1.0, level 5 follows up to 1.6. */
    private static final float[] MAX_SCALE = {1.0f, 1.0f, 1.15f, 1.3f, 1.45f, 1.6f};

    private FontUtils() {
    }

    /**
     * The size in px of text whose size already includes the font scale, with the scale capped at
     * the level's limit. E.g. 20 px at scale 2.0 and level 4 gives 20 / 2.0 * 1.45 = 14.5 px.
     */
    public static float scaleTextSize(float px, float fontScale, int level) {
        if (fontScale <= 0f) {
            return px;
        }
        float max = MAX_SCALE[Math.max(0, Math.min(level, MAX_SCALE.length - 1))];
        return px / fontScale * Math.min(fontScale, max);
    }

    /** Smooth text; medium weight when asked (as menu rows draw their titles). */
    public static void applyTextFlags(Paint paint, boolean medium) {
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        if (medium) {
            paint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
    }
}
