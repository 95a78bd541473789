/*
 * Static helpers for screen measurement, dp and pixel conversion, density rescaling, full-screen
 * window setup and view outline or shadow styling. Measurements come from the default display when
 * the window service gives one, and otherwise from the context's resources. Two results live in
 * static fields shared by all callers: the screen size string, computed once, and a single
 * DisplayMetrics object that getActivityMetrics refills on each call. scaleDisplayDensity rewrites
 * density values in the resources' own metrics, so dpToPx, pxToDp and getDensity calls made after
 * it see the rescaled values.
 */
package animation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class DisplayUtil {
    private static final String TAG = "DisplayUtil";
    private static final int DEFAULT_FLAG = 3;
    /**
     * Cache for getScreenSizeString, where empty means not computed yet; once filled it is not
     * recomputed, even if the screen size or orientation changes later.
     */
    private static String screenSizeString = "";
    private static Rect visibleFrame;
    private static final int DEFAULT_STATUS_BAR_DP = 24;
    /**
     * One instance is reused by every getActivityMetrics call, so a caller holding an earlier
     * result sees it overwritten.
     */
    private static DisplayMetrics activityMetrics;

    public interface DisplayCallback {
        void onValue(int value);
    }

    public static int dpToPx(Context context, float dpValue) {
        // Multiplies by the current density and adds 0.5 before truncating, which rounds positive
        // results to the nearest pixel; for example, 8dp at density 2.75 gives 22.0 + 0.5,
        // truncated to 22.
        return (int) ((dpValue * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

     public static DisplayMetrics getDisplayMetrics(Context context) {
         DisplayMetrics displayMetrics;
         // A fresh DisplayMetrics is filled from the default display. When no display comes back,
         // the resources' own metrics object is returned instead, which is the same object
         // scaleDisplayDensity writes to.
         Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (defaultDisplay != null) {
            displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            return displayMetrics;
        }
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static String getScreenSizeString(Context context) {
        if (TextUtils.isEmpty(screenSizeString)) {
            int screenHeight = getScreenHeight(context);
            int screenWidth = getScreenWidth(context);
            String valueOf = String.valueOf(screenWidth);
            String valueOf2 = String.valueOf(screenHeight);
            // The larger side goes first, so the string is the same in either orientation: 1080
            // wide by 2400 high and 2400 wide by 1080 high both give "2400*1080".
            if (screenHeight > screenWidth) {
                screenSizeString = valueOf2 + "*" + valueOf;
            } else {
                screenSizeString = valueOf + "*" + valueOf2;
            }

        }
        return screenSizeString;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        int i;
        try {
            Rect rect = new Rect();
            // Takes the top edge of the decor view's visible display frame as the status bar
            // height.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            i = rect.top;
        } catch (Exception unused) {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // If that throws, falls back to 24dp at the current density, for example 72 px at
            // density 3.
            i = (int) (displayMetrics.density * DEFAULT_STATUS_BAR_DP);
        }
        return i;
    }

    public static DisplayMetrics getActivityMetrics(Activity activity) {
        // Created lazily on the first call, then refilled from the activity's default display on
        // every call.
        if (activityMetrics == null) {
            activityMetrics = new DisplayMetrics();
        }
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(activityMetrics);
        return activityMetrics;
    }

    private boolean hasNegativeSize(WindowManager windowManager) {
        Display defaultDisplay = windowManager.getDefaultDisplay();
        new DisplayMetrics();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int i = displayMetrics.heightPixels;
        int i2 = 0 - displayMetrics.widthPixels;
        int i3 = 0 - i;
        return i2 > 0 || i3 > 0;
    }

    public static void hideSystemUi(View decorView) {
        if (decorView == null) {
            return;
        }
        decorView.setSystemUiVisibility(5894);
    }

    public static int pxToDp(Context context, float pxValue) {
        // Divides by density and rounds the same way as dpToPx: 100 px at density 3 is 33.3 + 0.5,
        // truncated to 33.
        return (int) ((pxValue / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void scaleDisplayDensity(Context context) {
        context.getResources().getConfiguration();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int i = metrics.widthPixels;

        float density = 360.0f;
        // The new density makes the screen width exactly 360 dp: a 1080 px wide screen gets
        // density 3.0 and densityDpi 480 (3.0 × 160). scaledDensity gets the same value, so sp and
        // dp convert alike.
        float f = i / density;
        int densityDpi = (int) (f * 160);
        metrics.scaledDensity = f;
        metrics.density = f;
        metrics.densityDpi = densityDpi;
        // The application context's metrics are updated too, so lookups through either context see
        // the new values.
        DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        displayMetrics.scaledDensity = f;
        displayMetrics.density = f;
        displayMetrics.densityDpi = densityDpi;
    }

    public static void enableFullscreen(Activity activity) {
        DisplayUtil.hideSystemUi(activity.getWindow().getDecorView());
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // System bars are hidden first. On Android P and later layoutInDisplayCutoutMode is set,
        // then setAttributes makes the window apply the changed params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = 1;
        }
        activity.getWindow().setAttributes(attributes);
    }
    /**
     * The height of the top system inset (the status bar), 0 when the system reports none.
     */
    public static int getTopInset(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such platform dimen exists, and the check turns that
        // into a height of 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Clips the view to a rounded rect of the given radius and tints its outline shadow.
     */
    public static void setOutline(View view, final int radius, int shadowColor) {
        view.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(View v, android.graphics.Outline outline) {
                // Reads the view's current size each time the outline is queried, so the rounded
                // rect follows later resizes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
        // Shadow colours need API 28; on older versions only the rounded clip applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineSpotShadowColor(shadowColor);
            view.setOutlineAmbientShadowColor(shadowColor);
        }
    }

    /**
     * A shadow of the given size (as elevation) and colour under the view.
     */
    public static void applyShadow(View view, int size, int shadowColor) {
        // size is used directly as the elevation in pixels, with no dp conversion.
        view.setElevation(size);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineSpotShadowColor(shadowColor);
            view.setOutlineAmbientShadowColor(shadowColor);
        }
    }

    /** The screen density in dots per inch. */
    public static int getDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
