package app.panel.inset;

import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowInsets;

/**
 * Screen facts the panel animators need.
 */
public final class ScreenUtil {

    private static final int LARGE_SCREEN_DP = 600;

    private ScreenUtil() {
    }

    /** A tablet: the smallest width is at least 600 dp. */
    public static boolean isPad(Context context, Configuration configuration) {
        Configuration config = configuration != null ? configuration : context.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= LARGE_SCREEN_DP;
    }

    /** A wide window: at least 600 dp across now. */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= LARGE_SCREEN_DP;
    }

    /** The height the navigation bar takes at the bottom, 0 when there is none. */
    public static int getNavigationInset(Context context, Configuration configuration) {
        return NavigationBarUtil.hasNavigationBar(context) ? NavigationBarUtil.getNavigationBarHeight(context) : 0;
    }

    /** The bottom inset of the system bars (navigation bar or gesture area) in these insets. */
    @SuppressWarnings("deprecation")
    public static int getScreenInset(Context context, Configuration configuration, WindowInsets insets) {
        return insets == null ? 0 : insets.getStableInsetBottom();
    }
}
