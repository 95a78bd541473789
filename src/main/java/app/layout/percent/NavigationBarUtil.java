package app.layout.percent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.oplus.game.empowerment.folder.R;

/**
 * Grid measuring for the percent layouts.
 */
public final class NavigationBarUtil {

    private static final int ROTATION_PORTRAIT = 0;
    private static final int ROTATION_LANDSCAPE = 1;

    private NavigationBarUtil() {
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** 0 when the display is upright or upside down, 1 when it is turned sideways. */
    @SuppressWarnings("deprecation")
    public static int getScreenRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270 ? ROTATION_LANDSCAPE : ROTATION_PORTRAIT;
    }

    /**
     * The width spec narrowed to the given number of grid columns, plus startGutter and endGutter
     * gutters and the layout's own side padding. The grid is the window's (4, 8 or 12 columns), or,
     * inside another grid layout (parent-child hierarchy), the given columns across the whole
     * width. An unbounded spec, or no columns, is returned unchanged.
     */
    public static int computeMeasureSpec(View view, int widthMeasureSpec, int columns, int startGutter, int endGutter,
                                         int layoutDirection, int paddingStart, int paddingEnd, int screenRotation,
                                         boolean isParentChildHierarchy, boolean isRtl) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED || columns <= 0) {
            return widthMeasureSpec;
        }
        Context context = view.getContext();
        int total = isParentChildHierarchy ? columns : GridUtils.getColumnCount(context);
        int span = Math.min(columns, total);
        float grid = GridUtils.computeItemWidth(size - paddingStart - paddingEnd, span, total, 0, context);
        int gutter = context.getResources().getDimensionPixelOffset(R.dimen.gutter_default);
        int width = Math.round(grid) + (Math.max(0, startGutter) + Math.max(0, endGutter)) * gutter + paddingStart + paddingEnd;
        return View.MeasureSpec.makeMeasureSpec(Math.min(width, size), View.MeasureSpec.EXACTLY);
    }

    /**
     * Sizes the child from its percents: the width as a percent of the measured width less the
     * gutters, the height as a percent of the screen height. A percent of 0 keeps the child's own
     * size.
     */
    public static void applyPercentChild(Context context, View child, int widthMeasureSpec, int startGutter, int endGutter,
                                         int widthPercent, int heightPercent) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (widthPercent > 0) {
            int gutter = context.getResources().getDimensionPixelOffset(R.dimen.gutter_default);
            int width = View.MeasureSpec.getSize(widthMeasureSpec) - (Math.max(0, startGutter) + Math.max(0, endGutter)) * gutter;
            lp.width = Math.max(0, width) * Math.min(widthPercent, 100) / 100;
        }
        if (heightPercent > 0) {
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            lp.height = screenHeight * Math.min(heightPercent, 100) / 100;
        }
    }
}
