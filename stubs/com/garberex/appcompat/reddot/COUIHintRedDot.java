/*
 * Stand-in for the vendor UI library (outside code, no registry serves it): a red hint mark. Point
 * mode 0 draws nothing, 1 a dot of the set diameter, 2 and up a red pill holding the point text
 * (a count).
 */
package com.garberex.appcompat.reddot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class COUIHintRedDot extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pointMode;
    private String pointText;
    private int dotDiameter;

    public COUIHintRedDot(Context context) {
        this(context, null);
    }

    public COUIHintRedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dotDiameter = Math.round(6 * density);
    }

    public void setPointMode(int pointMode) {
        this.pointMode = pointMode;
        requestLayout();
        invalidate();
    }

    public int getPointMode() {
        return pointMode;
    }

    public void setPointText(String pointText) {
        this.pointText = pointText;
        requestLayout();
        invalidate();
    }

    public String getPointText() {
        return pointText;
    }

    public void setDotDiameter(int dotDiameter) {
        this.dotDiameter = dotDiameter;
        requestLayout();
        invalidate();
    }

    public int getDotDiameter() {
        return dotDiameter;
    }

    private boolean showsText() {
        return pointMode >= 2 && pointText != null && !pointText.isEmpty();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pointMode == 0) {
            setMeasuredDimension(0, 0);
        } else if (showsText()) {
            int height = Math.round(textPaint.getTextSize() * 1.6f);
            int width = Math.max(height, Math.round(textPaint.measureText(pointText)) + height / 2);
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(dotDiameter, dotDiameter);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pointMode == 0) {
            return;
        }
        float r = getHeight() / 2f;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, dotPaint);
        if (showsText()) {
            float y = r - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(pointText, getWidth() / 2f, y, textPaint);
        }
    }
}
