package empowerment.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import app.log.core.Logger2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class SystemUtils {
    @org.jetbrains.annotations.NotNull
    public static final SystemUtils INSTANCE = new SystemUtils();

    private SystemUtils() {
    }

    public final void clickEmptySpace(@org.jetbrains.annotations.NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (isFloatWindowModel(activity)) {
            activity.finish();
        } else {
            Intent i = new Intent("android.intent.action.MAIN");
            i.addCategory("android.intent.category.HOME");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        }
    }

    public final boolean isPad(@org.jetbrains.annotations.NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public final boolean isGestureNavModel(@org.jetbrains.annotations.NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int model = Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0);
        return model == 2 || model == 3;
    }

    public final boolean isFloatWindowModel(@org.jetbrains.annotations.NotNull Activity activity) {
        int heightPixels;
        int physicalHeight;
        int physicalWidth;
        int physicalWidth2;
        int physicalHeight2;
        Intrinsics.checkNotNullParameter(activity, "activity");
        int i = Build.VERSION.SDK_INT;
        boolean isFloatWindow = true;
        if (i >= 30 && !activity.isInMultiWindowMode()) {
            WindowManager windowManager = activity.getSystemService(WindowManager.class);
            int heightPixels1 = 0;
            int widthPixels = 0;
            if (windowManager != null) {
                WindowMetrics currentWindowMetrics = windowManager.getCurrentWindowMetrics();
                Rect bounds = currentWindowMetrics == null ? null : currentWindowMetrics.getBounds();
                if (bounds != null) {
                    heightPixels1 = bounds.height();
                    widthPixels = bounds.width();
                    Logger2.warn("Extension", "isFloatWindowModel bounds heightPixels = " + heightPixels1 + " widthPixels = " + widthPixels);
                }
            }
            heightPixels = heightPixels1;
            physicalHeight = 0;
            physicalWidth = 0;
            if (windowManager != null) {
                WindowMetrics maximumWindowMetrics = windowManager.getMaximumWindowMetrics();
                Rect bounds2 = maximumWindowMetrics == null ? null : maximumWindowMetrics.getBounds();
                if (bounds2 != null) {
                    physicalHeight = bounds2.height();
                    physicalWidth = bounds2.width();
                    Logger2.warn("Extension", "isFloatWindowModel bounds physicalHeight = " + physicalHeight + " physicalWidth = " + physicalWidth);
                }
            }
            if (heightPixels == physicalHeight && physicalWidth == widthPixels) {
                // Window fills the maximum bounds: compare against the display mode, independent of orientation
                int heightPixels2 = heightPixels;
                Display display = activity.getDisplay();
                if (display == null) {
                    physicalHeight2 = physicalHeight;
                } else {
                    Display.Mode mode = display.getMode();
                    if (mode == null) {
                        physicalHeight2 = physicalHeight;
                    } else {
                        physicalHeight2 = mode.getPhysicalHeight();
                    }
                }
                Display display2 = activity.getDisplay();
                if (display2 == null) {
                    physicalWidth2 = physicalWidth;
                } else {
                    Display.Mode mode2 = display2.getMode();
                    if (mode2 == null) {
                        physicalWidth2 = physicalWidth;
                    } else {
                        physicalWidth2 = mode2.getPhysicalWidth();
                    }
                }
                Logger2.warn("Extension", "isFloatWindowModel getMode physicalHeight = " + physicalHeight2 + " physicalWidth = " + physicalWidth2);
                heightPixels = RangesKt.coerceAtLeast(heightPixels2, widthPixels);
                widthPixels = RangesKt.coerceAtMost(heightPixels2, widthPixels);
                physicalHeight = RangesKt.coerceAtLeast(physicalHeight2, physicalWidth2);
                physicalWidth = RangesKt.coerceAtMost(physicalHeight2, physicalWidth2);
            }
            Logger2.warn("Extension", "isFloatWindowModel heightPixels=" + heightPixels + " physicalHeight=" + physicalHeight + " physicalWidth=" + physicalWidth + " widthPixels=" + widthPixels);
            if (heightPixels == physicalHeight && physicalWidth == widthPixels) {
                isFloatWindow = false;
            }
            return isFloatWindow;
        }
        return false;
    }
}
