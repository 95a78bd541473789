/*
 * Stand-in for the vendor UI library's font helper (outside code, no registry serves it): a text
 * size follows the user's font scale only up to the largest step its level allows.
 */
package ui.font;

public final class FontUtils {
    private static final float[] LEVEL_MAX_SCALE = {1.0f, 1.15f, 1.3f, 1.45f, 1.6f};

    private FontUtils() {
    }

    /**
     * @param size      size in px that already carries the font scale
     * @param fontScale the configuration's font scale
     * @param level     1..5: how far this text may grow
     */
    public static float scaleFontSize(float size, float fontScale, int level) {
        if (fontScale <= 0f) {
            return size;
        }
        int index = Math.max(1, Math.min(level, LEVEL_MAX_SCALE.length)) - 1;
        return size / fontScale * Math.min(fontScale, LEVEL_MAX_SCALE[index]);
    }
}
