/*
 * Eases progress along a cubic Bézier with control points (0.33,0) and (0.67,1): slow start, slow
 * finish.
 */
package app.panel.animation;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class EaseInOutInterpolator implements Interpolator {

    private final Interpolator curve = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
