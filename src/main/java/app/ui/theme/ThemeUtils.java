package app.ui.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;

/**
 * Theme lookups for the UI controls.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * The colour the context's theme gives the attribute; 0 (transparent) when the theme has none.
     */
    public static int getAttrColor(Context context, int attr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return ta.getColor(0, 0);
        } finally {
            ta.recycle();
        }
    }

    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
