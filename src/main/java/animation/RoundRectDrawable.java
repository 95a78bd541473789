/*
 * A shape drawable whose corner radius is always half its shorter side, which gives a pill or a
 * circle.
 */
package animation;

import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class RoundRectDrawable extends ShapeDrawable {
    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Rebuilt on every bounds change: bounds of 200 × 80 give all eight radii a value of 40.
        float min = Math.min(bounds.right - bounds.left, bounds.bottom - bounds.top) / 2.0f;
        float[] fArr = new float[8];
        int i = 0;
        while (i < 8) {
            fArr[i] = min;
            i++;
        }
        setShape(new RoundRectShape(fArr, null, null));
    }
}
