/*
 * Arranges a COUIToolbar and a COUITabLayout child according to the window width size class. In
 * Compact the toolbar sits above the tabs. In wider classes both share one row: the tabs are
 * vertically centered at the start edge, and the toolbar is placed after an offset taken from
 * GridUtils plus the responsive margin and gutter. onMeasure first lets FrameLayout measure, then
 * rebuilds the responsive model from that width to pick the size class, remeasures the two
 * children with grid-capped widths and sets its own height. onLayout reuses the size class and
 * margin cached by the last measure pass.
 */
package app.ui.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.grid.GridUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.garberex.appcompat.tablayout.COUITabLayout;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.garberex.component.responsiveui.ResponsiveUIModel;
import com.garberex.component.responsiveui.layoutgrid.MarginType;
import com.garberex.component.responsiveui.window.WindowWidthSizeClass;
import com.oplus.game.empowerment.folder.R;

public class ResponsiveToolbarLayout extends FrameLayout {

    /**
     * Only the first two children are scanned, so a toolbar or tab layout at index 2 or later is
     * ignored; if both scanned children are toolbars, the later one wins.
     */
    private static final int MAX_CHILD_COUNT = 2;
    private ResponsiveUIModel responsiveModel;
    /**
     * Stays Compact until the first measure pass runs updateWindowSizeClass.
     */
    private WindowWidthSizeClass windowSizeClass = WindowWidthSizeClass.Compact;
    /**
     * Pixel inset read from a dimension resource; only the Expanded branches use it.
     */
    private int edgeMargin;

    public ResponsiveToolbarLayout(@NonNull Context context) {
        this(context, null);
    }

    public ResponsiveToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResponsiveToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        updateEdgeMargin();
        // Built with zero size; updateWindowSizeClass rebuilds it with the real measured width on
        // every measure pass.
        responsiveModel = new ResponsiveUIModel(context,0,0);

    }

    private void updateEdgeMargin(){
        if (getContext() != null) {
            this.edgeMargin = getContext().getResources().getDimensionPixelSize(R.dimen.responsive_toolbar_edge_margin);
        }
    }

    private boolean isRtl() {
        if (ViewCompat.getLayoutDirection(this) == LAYOUT_DIRECTION_RTL) {
            return true;
        }
        return false;
    }

    private void layoutChildren(@Nullable View toolbar, @Nullable View tabLayout) {
        boolean isRtl = isRtl();
        // Compact stacks the children vertically; every other class puts them on one row.
        if (windowSizeClass == WindowWidthSizeClass.Compact) {
            int toolbarBottom = 0;
            if (toolbar != null) {
                toolbarBottom += toolbar.getHeight();
                if (isRtl) {
                    // In RTL the toolbar sits at x = 0 with no margin. In LTR it is shifted by the
                    // responsive margin, e.g. margin 24 and width 300 give 24..324.
                    toolbar.layout(0, 0, toolbar.getWidth(), toolbarBottom);
                } else {
                    toolbar.layout(responsiveModel.margin(), 0, responsiveModel.margin() + toolbar.getWidth(), toolbarBottom);
                }
            }
            if (tabLayout != null) {
                // The tabs start right under the toolbar at x = 0; with no toolbar, toolbarBottom
                // stays 0 and the tabs start at the top.
                tabLayout.layout(0, toolbarBottom, tabLayout.getWidth(), toolbarBottom + tabLayout.getHeight());
            }
        } else {
            if (isRtl) {
                if (tabLayout != null) {
                    //  medium size ,layout the TabLayout at right-aligned.
                    if (windowSizeClass == WindowWidthSizeClass.Medium) {
                        // Vertical centering uses integer division, e.g. height 56 and tab height
                        // 40 give top 8 and bottom 48.
                        tabLayout.layout(getMeasuredWidth() - tabLayout.getWidth(),
                                (getMeasuredHeight() - tabLayout.getHeight()) / 2,
                                getMeasuredWidth(),
                                (getMeasuredHeight() - tabLayout.getHeight()) / 2 + tabLayout.getHeight());
                    } else {
                        //  expanded size ,layout the TabLayout at right-aligned, inset by the edge margin.
                        tabLayout.layout((getMeasuredWidth() - tabLayout.getWidth()) - edgeMargin,
                                (getMeasuredHeight() - tabLayout.getHeight()) / 2,
                                getMeasuredWidth() - edgeMargin,
                                (getMeasuredHeight() - tabLayout.getHeight()) / 2 + tabLayout.getHeight());
                    }
                }
                // The offset is the GridUtils width with argument 4 in Medium or 8 in any other
                // non-Compact class, truncated by the cast.
                int toolbarWidth = (int) (windowSizeClass == WindowWidthSizeClass.Medium ?
                        GridUtils.getGridWidth(getMeasuredWidth(), 4, 0, 0, getContext()) : GridUtils.getGridWidth(getMeasuredWidth(), 8, 0, 0, getContext()));
                int left = (toolbarWidth + responsiveModel.margin() + responsiveModel.gutter());
                // Mirrors the LTR position, e.g. width 1000, grid width 300, margin 24, gutter 16
                // give left 340, so the toolbar's right edge is at 660.
                int right = getMeasuredWidth() - left;
                if (toolbar != null) {
                    toolbar.layout(right - toolbar.getWidth(), 0, right, toolbar.getHeight());
                }
            } else {
                if (tabLayout != null) {
                    //  medium size ,layout the TabLayout at left-aligned.
                    if (windowSizeClass == WindowWidthSizeClass.Medium) {
                        tabLayout.layout(0, (getMeasuredHeight() - tabLayout.getHeight()) / 2,
                                tabLayout.getWidth(),
                                (getMeasuredHeight() - tabLayout.getHeight()) / 2 + tabLayout.getHeight());
                    } else {
                        //  expanded size ,layout the TabLayout at left-aligned, inset by the edge margin.
                        tabLayout.layout(edgeMargin,
                                (getMeasuredHeight() - tabLayout.getHeight()) / 2,
                                edgeMargin + tabLayout.getWidth(),
                                (getMeasuredHeight() - tabLayout.getHeight()) / 2 + tabLayout.getHeight());
                    }
                }
                int toolbarWidth = (int) (windowSizeClass == WindowWidthSizeClass.Medium ?
                        GridUtils.getGridWidth(getMeasuredWidth(), 4, 0, 0, getContext()) : GridUtils.getGridWidth(getMeasuredWidth(), 8, 0, 0, getContext()));
                // In LTR the toolbar's left edge is at the same offset, 340 in the RTL example.
                int left = toolbarWidth + responsiveModel.margin() + responsiveModel.gutter();
                if (toolbar != null) {
                    toolbar.layout(left, 0, left + toolbar.getWidth(), toolbar.getHeight());
                }

            }
        }
    }

    /**
     * Compact caps the tab width at the GridUtils width with arguments 4 and 1 and adds no margin.
     * Medium adds the margin to the 4 width. Expanded uses the 8 width minus edgeMargin plus the
     * margin. The capped width and the first-pass height are wrapped as exact specs and handed to
     * measureChild as parent specs, so the child's layout params and this view's padding still
     * decide the final spec within that bound.
     */
    private void measureTabLayout(int widthMeasureSpec, int heightMeasureSpec, View tabLayout) {
        int maxWidth;
        if (windowSizeClass == WindowWidthSizeClass.Compact) {
            maxWidth = (int) GridUtils.getGridWidth(getMeasuredWidth(), 4, 1, 0, getContext());
        } else {
            int temp = 0;
            if (windowSizeClass == WindowWidthSizeClass.Medium) {
                temp = (int) GridUtils.getGridWidth(getMeasuredWidth(), 4, 0, 0, getContext());
            } else if (windowSizeClass == WindowWidthSizeClass.Expanded) {
                temp = (int) GridUtils.getGridWidth(getMeasuredWidth(), 8, 0, 0, getContext()) - edgeMargin;
            }
            maxWidth = (temp + responsiveModel.margin());
        }
        measureChild(tabLayout, FrameLayout.getChildMeasureSpec(widthMeasureSpec, 0, 
                Math.min(getMeasuredWidth(), maxWidth)), FrameLayout.getChildMeasureSpec(heightMeasureSpec, 0, getMeasuredHeight()));
    }

    private void measureToolbar(int widthMeasureSpec, int heightMeasureSpec, View toolbar) {
        int maxWidth;
        if (windowSizeClass == WindowWidthSizeClass.Compact) {
            // Compact and Medium compute the same cap, the 4 width plus the margin; only Expanded
            // also subtracts edgeMargin.
            maxWidth = (int) GridUtils.getGridWidth(getMeasuredWidth(), 4, 0, 0, getContext()) + responsiveModel.margin();
        } else {
            int temp;
            temp = (int) GridUtils.getGridWidth(getMeasuredWidth(), 4, 0, 0, getContext());
            if (windowSizeClass == WindowWidthSizeClass.Expanded) {
                temp = temp - edgeMargin;
            }
            maxWidth = (temp + responsiveModel.margin());
        }
        measureChild(toolbar, FrameLayout.getChildMeasureSpec(widthMeasureSpec, 0, 
                Math.min(getMeasuredWidth(), maxWidth)), FrameLayout.getChildMeasureSpec(heightMeasureSpec, 0, getMeasuredHeight()));
    }

    private void updateWindowSizeClass() {
        // Height 0 is passed, so only the measured width picks the size class. This must run
        // before the children are measured, because both measure helpers and onLayout read
        // windowSizeClass and the margin.
        responsiveModel.rebuild(getMeasuredWidth(), 0).chooseMargin(MarginType.MARGIN_LARGE);
        windowSizeClass = responsiveModel.windowSizeClass().getWindowWidthSizeClass();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The model's margin is chosen again after the configuration update; the size class itself
        // refreshes only on the next measure pass.
        responsiveModel.onConfigurationChanged(newConfig);
        responsiveModel.chooseMargin(MarginType.MARGIN_LARGE);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout must run first because layoutChildren reads the children's getWidth and
        // getHeight, which exist only after they have been laid out; any other children keep their
        // FrameLayout positions.
        super.onLayout(changed, left, top, right, bottom);
        final int count = getChildCount();
        View toolbar = null;
        View tabLayout = null;
        for (int i = 0; i < count && i < MAX_CHILD_COUNT; i++) {
            final View child = getChildAt(i);
            if (child instanceof COUIToolbar) {
                toolbar = child;
            } else if (child instanceof COUITabLayout) {
                tabLayout = child;
            }
        }
        layoutChildren(toolbar, tabLayout);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Gives the first-pass measured width and height that updateWindowSizeClass and both
        // measure helpers read through getMeasuredWidth and getMeasuredHeight.
        super.onMeasure(widthSpec, heightSpec);
        updateWindowSizeClass();
        final int count = getChildCount();
        int toolbarHeight = 0, tabLayoutHeight = 0;
        for (int i = 0; i < count && i < MAX_CHILD_COUNT; i++) {
            final View child = getChildAt(i);
            if (child instanceof COUIToolbar) {
                measureToolbar(widthSpec, heightSpec, child);
                toolbarHeight = child.getMeasuredHeight();
            } else if (child instanceof COUITabLayout) {
                measureTabLayout(widthSpec, heightSpec, child);
                tabLayoutHeight = child.getMeasuredHeight();
            }
        }
        // Width always resolves to the spec's size, while height ignores heightSpec. For example,
        // a 56 px toolbar and 48 px tabs give 104 in Compact and 56 otherwise.
        if (windowSizeClass == WindowWidthSizeClass.Compact) {
            int height = toolbarHeight + tabLayoutHeight;
            setMeasuredDimension(resolveSizeAndState(MeasureSpec.getSize(widthSpec), widthSpec, 0),
                    height);
        } else {
            int height = Math.max(tabLayoutHeight, toolbarHeight);
            setMeasuredDimension(resolveSizeAndState(MeasureSpec.getSize(widthSpec), widthSpec, 0),
                    height);
        }

    }
}
