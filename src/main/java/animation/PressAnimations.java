/*
 * Static builders for press feedback that shrink a view to 0.98 scale or grow it back to 1. All of
 * them last 200 ms and share one cubic Bézier interpolator with control points (0.4, 0) and (0.2,
 * 1).
 */
package animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

public final class PressAnimations {

    public static final PressAnimations INSTANCE = new PressAnimations();

    /** 3 次贝塞尔曲线插值器。 */
    private static final Interpolator INTERPOLATOR = Interpolators.cubicInterpolator(0.4f, 0f, 0.2f, 1f);

    private static final float NORMAL_SCALE = 1.0f;
    /** 缩放 0.9 倍。 */
    private static final float PRESSED_SCALE = 0.9f;

    private static final int RELEASE_ALPHA = 156;
    private static final float SCALE_STEP = 0.07f;
    private static final long DURATION_MS = 200;
    private static final float MIN_SCALE_STEP = 0.1f;
    private static final float RELEASE_SCALE = 0.35f;
    private static final int LONG_DURATION_MS = 600;

    private PressAnimations() {
    }

    /**
     * Returns 0.98 whatever view is passed, so callers may pass null, as createShrinkAnimator
     * does.
     */
    public static final float getPressedScale(View view) {
        return 0.98f;
    }

    public static final ScaleAnimation createShrinkAnimation(View view) {
        // The pivot is the view's centre measured when the animation is built, so build it after
        // layout; a view of zero size pivots at its top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(NORMAL_SCALE, getPressedScale(view), NORMAL_SCALE, getPressedScale(view), view.getWidth() / 2.0f, view.getHeight() / 2.0f);
        scaleAnimation.setDuration(DURATION_MS);
        // fillAfter keeps the end scale once the animation finishes instead of snapping back.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(INTERPOLATOR);
        return scaleAnimation;
    }

    public static final ValueAnimator createShrinkAnimator() {
        // Bound to no view, it only yields values from 1.0 to 0.98, which an update listener must
        // apply.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, getPressedScale(null));
        ofFloat.setDuration(DURATION_MS);
        ofFloat.setInterpolator(INTERPOLATOR);
        return ofFloat;
    }

    public static final ScaleAnimation createScaleAnimation(View view, float f) {
        // Starts at the given scale f and ends at 1; for example, f = 0.98 reverses
        // createShrinkAnimation.
        ScaleAnimation scaleAnimation = new ScaleAnimation(f, NORMAL_SCALE, f, NORMAL_SCALE, view.getWidth() / 2.0f, view.getHeight() / 2.0f);
        scaleAnimation.setDuration(DURATION_MS);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(INTERPOLATOR);
        return scaleAnimation;
    }
}
