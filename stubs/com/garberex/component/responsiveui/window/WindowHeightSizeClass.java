/*
 * Stand-in for the vendor responsive-UI library (outside code, no registry serves it): window
 * height classes, Compact below 480 dp, Medium below 900 dp, Expanded from there.
 */
package com.garberex.component.responsiveui.window;

public enum WindowHeightSizeClass {
    Compact, Medium, Expanded;

    static WindowHeightSizeClass fromDp(float dp) {
        return dp < 480f ? Compact : dp < 900f ? Medium : Expanded;
    }
}
