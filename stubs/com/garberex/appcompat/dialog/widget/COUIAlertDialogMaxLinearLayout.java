/*
 * Stand-in for the vendor UI library (outside code, no registry serves it): the vertical panel of
 * an alert dialog, no wider than its max width, telling a listener (a_2) when its size changes.
 */
package com.garberex.appcompat.dialog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class COUIAlertDialogMaxLinearLayout extends LinearLayout {

    /** Size-change listener: a(left, top, right, bottom) with the new bounds. */
    public interface a_2 {
        void a(int left, int top, int right, int bottom);
    }

    private int maxWidth;

    private a_2 sizeChangeListener;

    public COUIAlertDialogMaxLinearLayout(Context context) {
        this(context, null);
    }

    public COUIAlertDialogMaxLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        requestLayout();
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setOnSizeChangeListener(a_2 listener) {
        this.sizeChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (maxWidth > 0 && (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxWidth)) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null) {
            sizeChangeListener.a(getLeft(), getTop(), getRight(), getBottom());
        }
    }
}
