/*
 * Static motion helpers: shared interpolator instances, float and int linear interpolation, and a
 * conversion of 100 dp to pixels for a given context.
 */
package app.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.ui.animation.EmphasizeInterpolator;

public class MotionUtils {

    private static final int MAX_CHILD_COUNT = 100;

    public static final Interpolator emphasizeInterpolator = new EmphasizeInterpolator();
    public static final Interpolator fastOutInterpolator = new FastOutSlowInInterpolator();
    public static final Interpolator linearOutInterpolator = new FastOutLinearInInterpolator();
    public static final Interpolator standardInterpolator = new LinearOutSlowInInterpolator();
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Returns the linear interpolation between start and stop
     */
    public static float lerpFloat(float start, float stop, float amount) {
        // With amount outside 0..1 the result extrapolates past start or stop, since nothing
        // clamps it.
        return start + (stop - start) * amount;
    }

    public static int lerpInt(int start, int stop, float amount) {
        // Rounds the scaled difference before adding start, e.g. start 10, stop 20, amount 0.25
        // gives round(2.5) = 3, so 13.
        return Math.round(amount * (stop - start)) + start;
    }

    public static int dp100ToPx(Context context) {
        Resources resources = context.getResources();
        // The cast truncates, e.g. density 2.75 gives 275 and density 1.333 gives 133.
        return (int) (100 * resources.getDisplayMetrics().density);
    }
}
