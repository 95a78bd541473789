/*
 * Stand-in for the vendor UI library (outside code, no registry serves it): a tab layout.
 */
package com.garberex.appcompat.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class COUITabLayout extends TabLayout {
    public COUITabLayout(Context context) {
        super(context);
    }

    public COUITabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
