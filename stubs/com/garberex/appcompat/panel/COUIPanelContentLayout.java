/*
 * Stand-in for the vendor UI library (outside code, no registry serves it): the content of a
 * bottom-sheet panel, a vertical layout of the content area and the button bar (id
 * panel_btn_container), no taller than its max height (90% of the screen). The bar starts with
 * its divider (id panel_fade_in_view), which the keyboard animator fades in.
 */
package com.garberex.appcompat.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oplus.game.empowerment.folder.R;

public class COUIPanelContentLayout extends LinearLayout {

    private final FrameLayout content;

    private final View divider;

    private final LinearLayout btnBar;

    private boolean layoutAtMaxHeight;

    public COUIPanelContentLayout(Context context) {
        this(context, null);
    }

    public COUIPanelContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(R.id.panel_content);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        btnBar = new LinearLayout(context);
        btnBar.setId(R.id.panel_btn_container);
        btnBar.setOrientation(VERTICAL);
        addView(btnBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        divider = new View(context);
        divider.setId(R.id.panel_fade_in_view);
        divider.setBackgroundColor(0x1F000000);
        btnBar.addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /** Puts the panel's content view in the content area. */
    public void setContent(View view) {
        content.removeAllViews();
        if (view != null) {
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public int getMaxHeight() {
        return (int) (getResources().getDisplayMetrics().heightPixels * 0.9f);
    }

    public LinearLayout getBtnBarLayout() {
        return btnBar;
    }

    public View getDivider() {
        return divider;
    }

    public boolean getLayoutAtMaxHeight() {
        return layoutAtMaxHeight;
    }

    public void setLayoutAtMaxHeight(boolean layoutAtMaxHeight) {
        this.layoutAtMaxHeight = layoutAtMaxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        int mode = layoutAtMaxHeight ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? max : Math.min(max, MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size, mode));
    }
}
