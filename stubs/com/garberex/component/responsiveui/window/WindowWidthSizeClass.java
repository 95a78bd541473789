/*
 * Stand-in for the vendor responsive-UI library (outside code, no registry serves it): window
 * width classes, Compact below 600 dp, Medium below 840 dp, Expanded from there.
 */
package com.garberex.component.responsiveui.window;

public enum WindowWidthSizeClass {
    Compact, Medium, Expanded;

    static WindowWidthSizeClass fromDp(float dp) {
        return dp < 600f ? Compact : dp < 840f ? Medium : Expanded;
    }
}
