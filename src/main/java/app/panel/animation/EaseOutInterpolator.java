/*
 * Eases progress along a cubic Bézier with control points (0.17,0.17) and (0.1,1): brisk start,
 * flat finish.
 */
package app.panel.animation;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class EaseOutInterpolator implements Interpolator {

    private final Interpolator curve = new PathInterpolator(0.17f, 0.17f, 0.1f, 1f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
