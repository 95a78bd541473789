/*
 * Stand-in for the vendor UI library (outside code, no registry serves it): an image view clipped
 * to a circle (type 0) or a rounded rect (type 1) of the border radius, with an optional 1 px
 * border.
 */
package com.garberex.appcompat.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class COUIRoundImageView extends AppCompatImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND_RECT = 1;

    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasBorder;
    private int borderRectRadius;
    private int type = TYPE_ROUND_RECT;

    public COUIRoundImageView(Context context) {
        this(context, null);
    }

    public COUIRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1f);
        borderPaint.setColor(Color.argb(0x1F, 0, 0, 0));
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate();
    }

    public boolean hasBorder() {
        return hasBorder;
    }

    public void setBorderRectRadius(int radius) {
        this.borderRectRadius = radius;
        invalidate();
    }

    public int getBorderRectRadius() {
        return borderRectRadius;
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        clip.reset();
        if (type == TYPE_CIRCLE) {
            clip.addOval(bounds, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, borderRectRadius, borderRectRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (hasBorder) {
            canvas.drawPath(clip, borderPaint);
        }
    }
}
