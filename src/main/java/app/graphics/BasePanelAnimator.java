/*
 * Draws one anti-aliased rounded rectangle that fills its bounds in a single colour. The setters
 * change the Paint or the radius and then invalidate, so the next draw uses the new values.
 */
package app.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded rect filled with one colour, as a background.
 */
public class BasePanelAnimator extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF rect = new RectF();

    private float radius;

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void draw(Canvas canvas) {
        // The bounds are copied on every draw, so the shape follows size changes without an
        // onBoundsChange override.
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, because the rounded corners leave pixels uncovered
        // whatever the colour.
        return PixelFormat.TRANSLUCENT;
    }
}
