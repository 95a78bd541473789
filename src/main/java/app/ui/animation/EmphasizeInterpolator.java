package app.ui.animation;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** The emphasized easing curve: a quick start that settles slowly. */
public class EmphasizeInterpolator implements Interpolator {

    private final Interpolator curve = new PathInterpolator(0.3f, 0f, 0.1f, 1f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
