package app.ui.grid;

import android.content.Context;

/**
 * Width of a span of layout-grid columns, over the layout/percent grid.
 */
public final class GridUtils {

    private GridUtils() {
    }

    /**
     * @param width the width the grid spans
     * @param span  number of columns
     * @param type  0: the columns only; 1: plus both small side margins; 2: plus both default
     *              side margins
     * @param columns columns of the grid; 0 takes them from the width: 4 below 600 dp, 8 below
     *                840 dp, else 12
     */
    public static float getGridWidth(float width, int span, int type, int columns, Context context) {
        float dp = width / context.getResources().getDisplayMetrics().density;
        int count = columns > 0 ? columns : dp < 600f ? 4 : dp < 840f ? 8 : 12;
        return app.layout.percent.GridUtils.computeItemWidth(width, span, count, type, context);
    }
}
