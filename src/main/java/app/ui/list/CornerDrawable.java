/*
 * Fills its bounds with a rounded rectangle in one color. On each draw it uses the path
 * RoundRectPathProvider builds from the current bounds and corner radius.
 */
package app.ui.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.ui.shape.RoundRectPathProvider;

import androidx.annotation.NonNull;

public class CornerDrawable extends com.google.android.material.shape.MaterialShapeDrawable {

  private float cornerRadius;
  private int color;
  private Paint paint;
  private Path path;

  public CornerDrawable(float cornerRadius, int color) {
    this.cornerRadius = cornerRadius;
    this.color = color;
    // Anti-aliasing smooths the curved corner edges.
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.path = new Path();
    paint.setColor(color);
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    path.reset();
    // The path is rebuilt on every draw, so it follows any change to the bounds.
    path = RoundRectPathProvider.getInstance().getRoundRectPath(getBounds(), cornerRadius);
    canvas.drawPath(path, paint);
  }
}
