package app.ui.anim;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** The standard ease curve (slow start, slow end). */
public class EaseInterpolator implements Interpolator {

    private final Interpolator curve = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
