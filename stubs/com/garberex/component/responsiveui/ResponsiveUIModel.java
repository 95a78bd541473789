/*
 * Stand-in for the vendor responsive-UI library (outside code, no registry serves it): the size
 * class, page margin and column gutter of a window of a given pixel size. Margins: 16 dp small,
 * 24 dp large (40 dp large on Expanded); gutter 16 dp (24 dp on Expanded).
 */
package com.garberex.component.responsiveui;

import android.content.Context;
import android.content.res.Configuration;

import com.garberex.component.responsiveui.layoutgrid.MarginType;
import com.garberex.component.responsiveui.unit.Dp;
import com.garberex.component.responsiveui.window.WindowSizeClass;
import com.garberex.component.responsiveui.window.WindowWidthSizeClass;

public class ResponsiveUIModel {

    private final Context context;

    private int widthPx;

    private int heightPx;

    private MarginType marginType = MarginType.MARGIN_SMALL;

    private WindowSizeClass sizeClass;

    public ResponsiveUIModel(Context context, int widthPx, int heightPx) {
        this.context = context;
        rebuild(widthPx, heightPx);
    }

    public ResponsiveUIModel rebuild(int widthPx, int heightPx) {
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        sizeClass = WindowSizeClass.Companion.calculateFromSize(
                Dp.Companion.pixel2Dp(context, widthPx), Dp.Companion.pixel2Dp(context, heightPx));
        return this;
    }

    public ResponsiveUIModel chooseMargin(MarginType type) {
        this.marginType = type;
        return this;
    }

    public WindowSizeClass windowSizeClass() {
        return sizeClass;
    }

    public int margin() {
        boolean expanded = sizeClass.getWindowWidthSizeClass() == WindowWidthSizeClass.Expanded;
        float dp = marginType == MarginType.MARGIN_LARGE ? (expanded ? 40f : 24f) : 16f;
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public int gutter() {
        boolean expanded = sizeClass.getWindowWidthSizeClass() == WindowWidthSizeClass.Expanded;
        return Math.round((expanded ? 24f : 16f) * context.getResources().getDisplayMetrics().density);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        float density = context.getResources().getDisplayMetrics().density;
        rebuild(Math.round(newConfig.screenWidthDp * density), Math.round(newConfig.screenHeightDp * density));
    }
}
