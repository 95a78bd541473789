/*
 * Stand-in for the vendor responsive-UI library (outside code, no registry serves it): the width
 * and height classes of a window size.
 */
package com.garberex.component.responsiveui.window;

import com.garberex.component.responsiveui.unit.Dp;

public final class WindowSizeClass {

    public static final Companion Companion = new Companion();

    private final WindowWidthSizeClass widthClass;

    private final WindowHeightSizeClass heightClass;

    private WindowSizeClass(WindowWidthSizeClass widthClass, WindowHeightSizeClass heightClass) {
        this.widthClass = widthClass;
        this.heightClass = heightClass;
    }

    public WindowWidthSizeClass getWindowWidthSizeClass() {
        return widthClass;
    }

    public WindowHeightSizeClass getWindowHeightSizeClass() {
        return heightClass;
    }

    public static final class Companion {
        private Companion() {
        }

        public WindowSizeClass calculateFromSize(Dp width, Dp height) {
            return new WindowSizeClass(WindowWidthSizeClass.fromDp(width.getValue()), WindowHeightSizeClass.fromDp(height.getValue()));
        }
    }
}
