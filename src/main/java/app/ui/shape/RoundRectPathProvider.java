package app.ui.shape;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Builds the path of a rounded rect. The radius is capped at half the shorter side.
 */
public final class RoundRectPathProvider {

    private static final RoundRectPathProvider INSTANCE = new RoundRectPathProvider();

    private RoundRectPathProvider() {
    }

    public static RoundRectPathProvider getInstance() {
        return INSTANCE;
    }

    public Path getRoundRectPath(Rect bounds, float radius) {
        Path path = new Path();
        float r = Math.max(0f, Math.min(radius, Math.min(bounds.width(), bounds.height()) / 2f));
        path.addRoundRect(new RectF(bounds), r, r, Path.Direction.CW);
        return path;
    }
}
