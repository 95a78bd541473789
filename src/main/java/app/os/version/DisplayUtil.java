/*
 * Static Android helpers for screen geometry and window appearance. They cover dp/px conversion,
 * screen size and metrics, status bar and display cutout measurement, immersive full-screen flags,
 * and forcing the app's density, font scale or display density. Once set, sizeCache and cutoutRect
 * are kept for the life of the process. Cutout data comes from two routes: the window-insets
 * callback on API 28 and above, and a vendor system property read through AppInfo. Reflective
 * calls to hidden or vendor APIs catch their exceptions and return -1 or false instead.
 */
package app.os.version;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import app.log.core.Logger2;

import java.lang.reflect.Method;
import java.util.List;

public class DisplayUtil {
    private static final int RETRY_LIMIT = 3;
    private static final int STATUS_BAR_DP = 24;
    private static final String TAG = "DisplayUtil";
    private static DisplayMetrics cachedMetrics = null;
    /**
     * Rect parsed from the vendor property; it is stored only after parsing succeeds.
     */
    private static Rect cutoutRect = null;
    /**
     * Screen size text; empty means it has not been measured yet.
     */
    private static String sizeCache = "";

    /**
     * Receives the cutout height already converted to dp.
     */
    public interface CutoutHeightListener {
        void onCutoutHeight(int i);

    }

    /**
     * Sets the window alpha on the layout params and adds FLAG_DIM_BEHIND. The Float is unboxed,
     * so a null alpha throws NullPointerException.
     */
    public static void setWindowAlpha(Activity activity, Float alpha) {
        WindowManager.LayoutParams wlBg = activity.getWindow().getAttributes();
        wlBg.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(wlBg);
    }

    /**
     * The +0.5 rounds non-negative results to the nearest pixel: at density 2.75, 10dp gives
     * 27.5+0.5, truncated to 28.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * Same rounding in the other direction: at density 2.75, 100px gives 36.36+0.5, truncated to
     * 36.
     */
    public static int pxToDp(Context context, float px) {
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Reads fresh metrics from the default display into a new object. When there is no display, it
     * falls back to the Resources metrics, which adaptScreenDensity may have changed.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (display != null) {
            displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
        } else {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    /**
     * Refills one shared static DisplayMetrics on every call, so an object returned earlier
     * changes whenever a later call runs.
     */
    public static DisplayMetrics getWindowMetrics(Activity activity) {
        if (cachedMetrics == null) {
            cachedMetrics = new DisplayMetrics();
        }
        activity.getWindowManager().getDefaultDisplay().getMetrics(cachedMetrics);
        return cachedMetrics;
    }

    /**
     * Builds "long*short" from height and width, for example 2400*1080 in either orientation. The
     * text is kept in sizeCache, and later calls return it without measuring again.
     */
    public static String getScreenSize(Context context) {
        if (TextUtils.isEmpty(sizeCache)) {
            int sh = getScreenHeight(context);
            int sw = getScreenWidth(context);
            if (sh > sw) {
                StringBuilder sb = new StringBuilder();
                sb.append(String.valueOf(sh));
                sb.append("*");
                sb.append(String.valueOf(sw));
                sizeCache = sb.toString();
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(String.valueOf(sw));
                sb2.append("*");
                sb2.append(String.valueOf(sh));
                sizeCache = sb2.toString();
            }
        }
        return sizeCache;
    }

    /**
     * Returns false instead of propagating when PackageManager throws.
     */
    private static boolean hasSystemFeature(Context context, String feature) {
        boolean haveFeature = false;
        try {
            return context.getPackageManager().hasSystemFeature(feature);
        } catch (Exception e) {
            Logger2.debug(TAG, "isCutoutDevice", e);
            return haveFeature;
        }
    }

    /**
     * Only acts on API 28 and above. It installs the decor view's insets listener, replacing any
     * listener already set there, and the callback runs on every insets dispatch, not just once.
     * Only when bounding rects exist does it report a height to the listener.
     */
    public static void setCutoutListener(final Activity act, final CutoutHeightListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            act.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout == null) {
                        Logger2.debugTagged(DisplayUtil.TAG, "cutout==nul, 没有刘海");
                    } else {
                        List<Rect> rects = cutout.getBoundingRects();
                        if (rects == null || rects.size() == 0) {
                            Logger2.debugTagged(DisplayUtil.TAG, "rects==null || rects.size()==0, 没有刘海");
                        } else {
                            Logger2.debugTagged(DisplayUtil.TAG, "刘海数量:" + rects.size());
                            for (Rect rect : rects) {
                                Logger2.debugTagged(DisplayUtil.TAG, "cutout.getSafeInsetTop():" + cutout.getSafeInsetTop() + ", cutout.getSafeInsetBottom():" + cutout.getSafeInsetBottom() + ", cutout.getSafeInsetLeft():" + cutout.getSafeInsetLeft() + ", cutout.getSafeInsetRight():" + cutout.getSafeInsetRight() + ", cutout.rects:" + rect);
                            }
                            // Takes the larger of the top safe inset and the status bar height:
                            // inset 80px and status bar 96px give 96px, which pxToDp turns into
                            // 32dp at density 3.
                            int cutoutHeight = Math.max(cutout.getSafeInsetTop(), DisplayUtil.getStatusBarHeight(act));
                            Logger2.debugTagged(DisplayUtil.TAG, "刘海高度是" + cutoutHeight + "px");
                            listener.onCutoutHeight(DisplayUtil.pxToDp(act, (float) cutoutHeight));
                        }
                    }
                    // Hands the insets back unconsumed.
                    return insets;
                }
            });
        }
    }

    /**
     * Uses the top of the visible display frame as the status bar height. If that read throws, it
     * falls back to 24dp, for example 72px at density 3.
     */
    public static int getStatusBarHeight(Activity act) {
        int statusBarHeight;
        try {
            Rect outRect1 = new Rect();
            act.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
            statusBarHeight = outRect1.top;
        } catch (Exception e) {
            statusBarHeight = (int) (act.getResources().getDisplayMetrics().density * 24.0f);
        }
        Logger2.debugTagged(TAG, "状态栏高度是" + statusBarHeight + "px");
        return statusBarHeight;
    }

    /**
     * Bottom edge of the property-based cutout rect, or 0 when none can be read.
     */
    public static int getCutoutBottom() {
        if (getCutoutRect() != null) {
            return getCutoutRect().bottom;
        }
        return 0;
    }

    public static void adaptScreenDensity(Context context) {
        Logger2.verboseTagged(TAG, "context {} screen configuration.densityDpi : {}", context, Integer.valueOf(context.getResources().getConfiguration().densityDpi));

        DisplayMetrics appDisplayMetrics = context.getResources().getDisplayMetrics();
        // Rescales density so that the current pixel width spans 360dp: 1080px wide gives density
        // 3.0 and densityDpi 480.
        float targetDensity = ((float) appDisplayMetrics.widthPixels) / 360.0f;
        int targetDensityDpi = (int) (160.0f * targetDensity);
        appDisplayMetrics.scaledDensity = targetDensity;
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
        // The application-level metrics are changed as well, so views built from either context
        // see the same density.
        DisplayMetrics applicationDisplayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        applicationDisplayMetrics.scaledDensity = targetDensity;
        applicationDisplayMetrics.density = targetDensity;
        applicationDisplayMetrics.densityDpi = targetDensityDpi;

        Logger2.verboseTagged(TAG, "applicationDisplayMetrics.density = {} \napplicationDisplayMetrics.densityDpi = {}", (Object) Float.valueOf(targetDensity), (Object) Integer.valueOf(applicationDisplayMetrics.densityDpi));
    }

    /**
     * Applies the immersive flags, then on API 28 and above sets cutout mode 1 (short edges) so
     * the window may extend into a cutout on the short screen edges.
     */
    public static void enableCutoutFullscreen(Activity activity) {
        setImmersiveMode(activity.getWindow().getDecorView());
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = 1;
        }
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * Does nothing for null. Otherwise it lays content out behind the status and navigation bars
     * and hides both; the sticky flag lets a swipe show them briefly.
     */
    public static void setImmersiveMode(View rootView) {
        if (rootView == null) {
            return;
        }
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static Rect getCutoutRect() {
        if (cutoutRect != null) {
            return cutoutRect;
        }
        // If the value is empty, cutoutRect stays null and the property is read again on the next
        // call.
        String position = AppInfo.INSTANCE.getSystemProperty("ro.oppo.screenhole.positon", null);
        if (!TextUtils.isEmpty(position)) {
            Logger2.debugTagged(TAG, "挖孔屏孔的位置是" + position);
            // 格式为 "left,top:right,bottom"
            String[] pp = position.trim().split(":");
            // The value must have "left,top" and "right,bottom" halves: "10,20:30,40" gives left
            // 10, top 20, right 30, bottom 40.
            if (pp.length >= 2) {
                try {
                    cutoutRect = new Rect(Integer.valueOf(pp[0].split(",")[0]).intValue(), Integer.valueOf(pp[0].split(",")[1]).intValue(), Integer.valueOf(pp[1].split(",")[0]).intValue(), Integer.valueOf(pp[1].split(",")[1]).intValue());
                } catch (Exception e) {
                    // A malformed number returns null without caching anything, so a later call
                    // will try again.
                    return null;
                }
            }
        }
        return cutoutRect;
    }

    /**
     * Vendor feature-flag check; gives false when the query fails.
     */
    private static boolean isCutoutDevice(Context context) {
        return hasSystemFeature(context, "com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Mutates and returns the given Resources. Font scale is forced to 1 and densityDpi is set to
     * the initial display density when it can be read.
     */
    public static Resources resetDisplayScale(Resources res) {
        Configuration config = res.getConfiguration();
        // Only the object from getConfiguration is edited here; nothing takes effect until
        // updateConfiguration is called below.
        if (res.getConfiguration().fontScale != 1.0f) {
            config.fontScale = 1.0f;
        }
        int initialDensity = getInitialDensity();
        // A -1 from a failed reflective read leaves densityDpi unchanged.
        if (initialDensity > 0) {
            config.densityDpi = initialDensity;
        }
        // Pushes the edited configuration back, using the current display metrics.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    // 通过反射读取屏幕的初始密度,失败返回-1
    public static int getInitialDensity() {
        try {
            Class<?> wmgClass = Class.forName("android.view.WindowManagerGlobal");
            Method getVm = wmgClass.getMethod("getWindowManagerService");
            getVm.setAccessible(true);
            // The class object passed as the receiver is ignored because the method is invoked as
            // static.
            Object vm = getVm.invoke(wmgClass);
            Method m = vm.getClass().getMethod("getInitialDisplayDensity", new Class[]{Integer.TYPE});
            m.setAccessible(true);
            // Asks for display 0, the default display. Any failure, including blocked hidden-API
            // access, ends in the -1 return below.
            return ((Integer) m.invoke(vm, new Object[]{Integer.valueOf(0)})).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private boolean hasNegativeSize(WindowManager wm) {
        Display display = wm.getDefaultDisplay();
        new DisplayMetrics();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int height = dm.heightPixels;
        // The negated sizes are positive only when the metrics report a negative width or height.
        int dw = 0 - dm.widthPixels;
        int dh = 0 - height;
        if (dw > 0 || dh > 0) {
            return true;
        }
        return false;
    }

    /**
     * Calls the vendor singleton's shouldNonImmersiveAdjustForPkg for pkg through reflection.
     * Returns false when the class or method is missing or the call throws.
     */
    private static boolean shouldAdjustForPackage(String pkg) {
        boolean shouldAdjust = false;
        try {
            Class clz = Class.forName("com.color.util.ColorDisplayCompatUtils");
            Method getInstanceMethod = clz.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);
            Object instantiate = getInstanceMethod.invoke(null);
            Method shouldAdjustForPackageMethod = clz.getDeclaredMethod("shouldNonImmersiveAdjustForPkg", new Class[]{String.class});
            shouldAdjustForPackageMethod.setAccessible(true);
            shouldAdjust = ((Boolean) shouldAdjustForPackageMethod.invoke(instantiate, new Object[]{pkg})).booleanValue();
            return shouldAdjust;
        } catch (Exception e) {
            Logger2.debug(TAG, "shouldNonImmersiveAdjustForPkg", e);
            return shouldAdjust;
        }
    }


}
