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
import d.c0;
import d.m2.w.f0;
import d.q2.u;

@c0(d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006J\u000e\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u0006J\u000e\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\u000bJ\u000e\u0010\f\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\u000b\u00a8\u0006\r", d2 = {"Lcom/oplus/enterainment/game/empowerment/basic/SystemUtils;", "", "()V", "clickEmptySpace", "", "activity", "Landroid/app/Activity;", "isFloatWindowModel", "", "isGestureNavModel", "context", "Landroid/content/Context;", "isPad", "empowerment_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
public final class SystemUtils {
    @h.b.a.d_2
    public static final SystemUtils INSTANCE = new SystemUtils();

    private SystemUtils() {
    }

    public final void clickEmptySpace(@h.b.a.d_2 Activity activity) {
        f0.p(activity, "activity");
        if (isFloatWindowModel(activity)) {
            activity.finish();
        } else {
            Intent i = new Intent("android.intent.action.MAIN");
            i.addCategory("android.intent.category.HOME");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        }
    }

    public final boolean isPad(@h.b.a.d_2 Context context) {
        f0.p(context, "context");
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public final boolean isGestureNavModel(@h.b.a.d_2 Context context) {
        f0.p(context, "context");
        int model = Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0);
        return model == 2 || model == 3;
    }

    public final boolean isFloatWindowModel(@h.b.a.d_2 Activity activity) {
        int heightPixels;
        int physicalHeight;
        int physicalWidth;
        int physicalWidth2;
        int physicalHeight2;
        f0.p(activity, "activity");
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
                heightPixels = u.u(heightPixels2, widthPixels);
                widthPixels = u.B(heightPixels2, widthPixels);
                physicalHeight = u.u(physicalHeight2, physicalWidth2);
                physicalWidth = u.B(physicalHeight2, physicalWidth2);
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
