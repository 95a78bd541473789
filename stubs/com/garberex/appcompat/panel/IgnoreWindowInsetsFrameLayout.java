/*
 * Stand-in for the vendor UI library (outside code, no registry serves it): a FrameLayout that
 * takes no padding from window insets (its panel animator handles the keyboard instead) and
 * passes them on to its children unchanged.
 */
package com.garberex.appcompat.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class IgnoreWindowInsetsFrameLayout extends FrameLayout {

    public IgnoreWindowInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public IgnoreWindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitsSystemWindows(false);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).dispatchApplyWindowInsets(insets);
        }
        return insets;
    }
}
