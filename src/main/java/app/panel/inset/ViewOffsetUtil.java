/*
 * Static getters and setters reach a single margin through the view's MarginLayoutParams. Views
 * whose params carry no margins read as 0 and ignore writes.
 */
package app.panel.inset;

import android.view.View;
import android.view.ViewGroup;

/**
 * Reads and writes one margin of a view: side 0 left, 1 top, 2 right, 3 bottom.
 */
public final class ViewOffsetUtil {

    private ViewOffsetUtil() {
    }

    /**
     * A null view or one without margin params reads as 0. Any side outside 0..2, not just 3,
     * reads the bottom margin.
     */
    public static int getOffset(View view, int side) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        switch (side) {
            case 0:
                return lp.leftMargin;
            case 1:
                return lp.topMargin;
            case 2:
                return lp.rightMargin;
            default:
                return lp.bottomMargin;
        }
    }

    /**
     * Uses the same side rule as getOffset. A view without margin params is left untouched.
     */
    public static void setOffset(View view, int offset, int side) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        switch (side) {
            case 0:
                lp.leftMargin = offset;
                break;
            case 1:
                lp.topMargin = offset;
                break;
            case 2:
                lp.rightMargin = offset;
                break;
            default:
                lp.bottomMargin = offset;
                break;
        }
        // Setting the params back is what requests a new layout. Changing the fields alone would
        // not move the view until something else laid it out again.
        view.setLayoutParams(lp);
    }
}
