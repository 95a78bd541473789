/*
 * Stand-in for the vendor UI library's list view (outside code, no registry serves it): a
 * ListView whose content is clipped to a rounded outline.
 */
package com.garberex.appcompat.list;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ListView;

public class COUIForegroundListView extends ListView {

    private int radius;

    public COUIForegroundListView(Context context) {
        this(context, null);
    }

    public COUIForegroundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), COUIForegroundListView.this.radius);
            }
        });
        setClipToOutline(radius > 0);
        invalidateOutline();
    }

    public int getRadius() {
        return radius;
    }
}
