/*
 * Stand-in for the vendor UI library (outside code, no registry serves it): a clickable text span
 * drawn in the theme's accent colour without underline.
 */
package com.garberex.appcompat.clickablespan;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class COUIClickableSpan extends ClickableSpan {

    private final int linkColor;

    public COUIClickableSpan(Context context) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        linkColor = ta.getColor(0, 0xFF2196F3);
        ta.recycle();
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
