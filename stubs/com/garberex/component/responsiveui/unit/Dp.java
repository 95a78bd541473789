/*
 * Stand-in for the vendor responsive-UI library (outside code, no registry serves it): a length
 * in density-independent pixels.
 */
package com.garberex.component.responsiveui.unit;

import android.content.Context;

public final class Dp {

    public static final Companion Companion = new Companion();

    private final float value;

    public Dp(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Dp pixel2Dp(Context context, int px) {
            return new Dp(px / context.getResources().getDisplayMetrics().density);
        }
    }
}
