/*
 * Sizes items against a column grid. computeItemWidth turns a span of columns into a pixel width
 * from the screen width, the side margins and the gutter dimension. getColumnCount picks 4, 8 or
 * 12 columns from the configured screen width in dp. Both methods are static and read resources
 * through the Context they are given.
 */
package app.layout.percent;

import android.content.Context;

import com.oplus.game.empowerment.folder.R;

@Deprecated
public class GridUtils {

    private static final int SPAN_ONE = 1;
    private static final int SPAN_TWO = 2;
    private static final int SPAN_TWO_ALT = 2;

    private static final int WIDTH_DP_MID = 480;
    private static final int WIDTH_DP_SMALL = 600;
    private static final int WIDTH_DP_LARGE = 840;

    private static final int COLUMNS_PHONE = 4;
    private static final int COLUMNS_TABLET = 8;
    private static final int COLUMNS_DESKTOP = 12;

    // Width of spanCount grid columns plus the gutters between them; types 1 and 2 also add both side margins.
    @Deprecated
    public static float computeItemWidth(float screenWidth, int spanCount, int numColumns, int typeItem, Context context) {
        // A span of zero or less, or one wider than the grid, returns screenWidth unchanged. A
        // numColumns of 0 or less also ends here, so the division below never divides by zero.
        if (spanCount > 0 && spanCount <= numColumns) {
            boolean isTypeAfter = false;
            if (typeItem == 1 || typeItem == 2)
                isTypeAfter = true;

            int padding = 0;
            if (typeItem == 2) {
                // Type 2 takes the default side margin and every other type takes the small one;
                // either margin is doubled to cover both sides.
                padding = context.getResources().getDimensionPixelOffset(R.dimen.margin_horizontal_default) * 2;
            } else {
                padding = context.getResources().getDimensionPixelOffset(R.dimen.margin_horizontal_small) * 2;
            }
            // With screenWidth 1080, padding 48, gutter 24, 4 columns and spanCount 2: columnWidth
            // = (1080 - 48 - 3 * 24) / 4 = 240, then itemWidth = 240 * 2 + 24 * 1 = 504.
            float columnWidth = (screenWidth - padding - (context.getResources().getDimensionPixelOffset(R.dimen.gutter_default) * (numColumns - 1))) / numColumns;
            float itemWidth = columnWidth * spanCount + context.getResources().getDimensionPixelOffset(R.dimen.gutter_default) * (Math.max(spanCount - 1, 0));

            return itemWidth + (isTypeAfter ? padding : 0);
        }

        return screenWidth;
    }

    @Deprecated
    public static int getColumnCount(Context context) {
        int screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        // For example, a screenWidthDp of 700 is not below 600 but is below 840, so it gets 8
        // columns.
        if (screenWidthDp < WIDTH_DP_SMALL) {
            return COLUMNS_PHONE;
        } else if (screenWidthDp < WIDTH_DP_LARGE) {
            return COLUMNS_TABLET;
        } else if (screenWidthDp >= WIDTH_DP_LARGE) {
            return COLUMNS_DESKTOP;
        }
        return COLUMNS_PHONE;
    }
}
