package app.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * Where a popup goes relative to its anchor. setAnchor / setAnchorView / setAnchorPoint record the
 * anchor (a view, or a point in it) and the window it sits in; the getters and computePosition
 * then answer in window coordinates, within the bounds: the window's visible frame, cut to the
 * visible rect when one is set. One popup is placed at a time (main thread).
 */
public final class PopupPositionUtils {

    private static View anchorView;

    private static final Rect anchorRect = new Rect();

    private static final Point anchorPoint = new Point();

    private static boolean anchorPointSet;

    private static Rect visibleRect;

    private static final Rect windowFrame = new Rect();

    private static final Rect displayFrame = new Rect();

    private static final int[] windowOffset = new int[2];

    private PopupPositionUtils() {
    }

    /**
     * Anchors to the view; dx and dy move the rect's left and top edges (negative values widen it).
     */
    public static void setAnchor(View anchor, int dx, int dy) {
        setAnchorView(anchor);
        anchorRect.left += dx;
        anchorRect.top += dy;
    }

    public static void setAnchorView(View anchor) {
        anchorView = anchor;
        anchorPointSet = false;
        visibleRect = null;
        updateFrames(anchor);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        anchorRect.set(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
    }

    /** Anchors to the point (x, y) of the view's window. */
    public static void setAnchorPoint(View anchor, int x, int y) {
        setAnchorView(anchor);
        anchorPointSet = true;
        anchorPoint.set(x, y);
        anchorRect.set(x, y, x, y);
    }

    public static void setVisibleRect(Rect rect) {
        visibleRect = rect == null ? null : new Rect(rect);
    }

    private static void updateFrames(View anchor) {
        View root = anchor.getRootView();
        root.getLocationOnScreen(windowOffset);
        root.getWindowVisibleDisplayFrame(displayFrame);
        windowFrame.set(displayFrame);
        windowFrame.offset(-windowOffset[0], -windowOffset[1]);
        if (windowFrame.isEmpty()) {
            windowFrame.set(0, 0, root.getWidth(), root.getHeight());
            displayFrame.set(windowFrame);
            displayFrame.offset(windowOffset[0], windowOffset[1]);
        }
    }

    private static Rect bounds() {
        Rect bounds = new Rect(windowFrame);
        if (visibleRect != null && !bounds.intersect(visibleRect)) {
            bounds.set(windowFrame);
        }
        return bounds;
    }

    /**
     * Top-left corner for a popup of the given size: below the anchor, or above it when
     * preferAbove is set or there is no room below; its end edge on the anchor's end edge (its
     * start edge on an anchor point); then clamped into the bounds.
     */
    public static Point computePosition(Context context, int width, int height, boolean preferAbove) {
        Rect b = bounds();
        boolean rtl = anchorView != null && anchorView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int x;
        if (anchorPointSet) {
            x = rtl ? anchorPoint.x - width : anchorPoint.x;
        } else {
            x = rtl ? anchorRect.left : anchorRect.right - width;
        }
        x = Math.max(b.left, Math.min(x, b.right - width));

        int below = anchorRect.bottom;
        int above = anchorRect.top - height;
        int y;
        if (preferAbove) {
            y = above >= b.top ? above : below;
        } else {
            y = below + height <= b.bottom ? below : (above >= b.top ? above : below);
        }
        y = Math.max(b.top, Math.min(y, b.bottom - height));
        return new Point(x, y);
    }

    public static Point calculatePosition(Context context, int width, int height, boolean preferAbove) {
        return computePosition(context, width, height, preferAbove);
    }

    public static Rect getAnchorRect() {
        return anchorRect;
    }

    public static int getAnchorX() {
        return anchorPointSet ? anchorPoint.x : anchorRect.centerX();
    }

    public static int getAnchorY() {
        return anchorPointSet ? anchorPoint.y : anchorRect.top;
    }

    public static boolean hasAnchorPoint() {
        return anchorPointSet;
    }

    /** The window's visible frame in window coordinates. */
    public static Rect getWindowFrame() {
        return windowFrame;
    }

    /** The window's visible frame in screen coordinates. */
    public static Rect getDisplayFrame() {
        return displayFrame;
    }

    /** Where the window's top-left corner is on the screen. */
    public static int[] getWindowOffset() {
        return windowOffset;
    }

    public static int getBoundsTop() {
        return bounds().top;
    }

    public static int getMinTop() {
        return getBoundsTop();
    }

    public static int getBoundsBottom() {
        return bounds().bottom;
    }

    public static int getBoundsLeft() {
        return bounds().left;
    }

    public static int getBoundsRight() {
        return bounds().right;
    }
}
