/*
 * Stand-in for the vendor responsive-UI library (outside code, no registry serves it): the page
 * margin a layout grid uses.
 */
package com.garberex.component.responsiveui.layoutgrid;

public enum MarginType {
    MARGIN_SMALL, MARGIN_LARGE
}
