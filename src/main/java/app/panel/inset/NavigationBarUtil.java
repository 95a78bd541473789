/*
 * Reports whether a navigation bar exists, by asking the screen utility, and reads its height from
 * the framework's own dimension resource.
 */
package app.panel.inset;

import android.content.Context;

/**
 * The system navigation bar, as the panel animators see it.
 */
public final class NavigationBarUtil {

    private NavigationBarUtil() {
    }

    public static boolean hasNavigationBar(Context context) {
        return app.screen.ScreenUtil.hasNavigationBar(context);
    }

    public static int getNavigationBarHeight(Context context) {
        // The lookup by name yields 0 when the framework has no such dimension, and the height
        // then falls back to 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
