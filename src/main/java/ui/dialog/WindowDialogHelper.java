/*
 * Turns an existing dialog window into a popup placed next to an anchor view or point.
 * showAnchored makes the window wrap its content, removes the dim behind it, pins gravity to the
 * top-left so layout offsets are absolute, and waits for the next global layout before doing the
 * rest. ShowDialogTask then restyles the main panel and computes the position through
 * PopupPositionUtils from the decor view's measured size. It also registers a one-shot size
 * listener that positions the window once more, makes the decor view visible and removes itself.
 * All state for one placement lives in the task.
 */
package ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import animation.DisplayUtil;
import app.util.PopupPositionUtils;
import com.oplus.game.empowerment.folder.R;

import com.garberex.appcompat.dialog.widget.COUIAlertDialogMaxLinearLayout;

public class WindowDialogHelper {

    public interface LayoutCallback {
        void onReady();
    }

    /**
     * Holds the window, the anchor view and both offsets, so the same placement can be computed
     * again after the panel size changes.
     */
    private static class ShowDialogTask implements LayoutCallback {
        private final Point mOffset;
        private final View mViewWeak;
        private final Window mWindow;
        private final Point mScreenOffset;

        public ShowDialogTask(Window window, View view, Point offset, Point screenOffset) {
            mWindow = window;
            mViewWeak = view;
            mOffset = offset;
            mScreenOffset = screenOffset;
        }

        @Override
        public void onReady() {
            // The panel is resized before positioning, so the later size callback can compute the
            // position from the final size.
            adjustPanelWidth(mWindow, true);
            applyPosition(mWindow, mViewWeak, mOffset, mScreenOffset);
            // Registered last, after the first placement, so the callback corrects a position
            // taken from the earlier measurement.
            setSizeChangeListener(mWindow, new SizeChangeListener(this));
        }

        /**
         * Registered on the panel through setOnSizeChangeListener. It ignores the bounds it
         * receives and computes the placement again from the stored task.
         */
        private static class SizeChangeListener implements COUIAlertDialogMaxLinearLayout.a_2 {
            private final ShowDialogTask mOuter;
            SizeChangeListener(ShowDialogTask task) {
                mOuter = task;
            }

            @Override
            public void a(int left, int top, int right, int bottom) {
                applyPosition(mOuter.mWindow, mOuter.mViewWeak, mOuter.mOffset, mOuter.mScreenOffset);
                mOuter.mWindow.getDecorView().setVisibility(View.VISIBLE);
                // Clearing the listener makes the correction happen once; later size changes leave
                // the window where it is.
                setSizeChangeListener(mOuter.mWindow, null);
            }
        }
    }

    /**
     * 锚定到指定view
     */
    public static void anchorToView(@NonNull Window dialogWindow, @NonNull View view) {
        // A null offset makes applyPosition place the popup relative to the view itself.
        anchorToPoint(dialogWindow, view, null);
    }

    /**
     * 锚定到指定点
     * @param offset 偏移
     */
    public static void anchorToPoint(
            @NonNull Window dialogWindow, @NonNull View view, Point offset) {
        showAnchored(dialogWindow, view, offset, null);
    }

    public static void showAnchored(
            @NonNull Window dialogWindow,
            @NonNull View view,
            Point point,
            Point screenOffset
    ) {
        // A wrap width lets the window shrink to the panel, and clearing the dim keeps the content
        // behind it unchanged.
        setWindowWidth(dialogWindow, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // With top-left gravity, the x and y written by setWindowOffset are distances from the
        // top-left corner of the window's frame.
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        dialogWindow.setWindowAnimations(R.style.COUIDialogAnimationAutoSize_Normal);
        // Positioning waits for layout, because applyPosition reads the decor view's measured
        // size, which is not yet known here.
        runAfterLayout(dialogWindow, new ShowDialogTask(dialogWindow, view, point, screenOffset));
    }

    private static int dpToPx(Context c, float d) {
        // Rounds the density-scaled value; for example, 8 dp at density 2.75 gives 22 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, d, c.getResources().getDisplayMetrics()));
    }

    private static int getDimensionOr(
            @NonNull Window window,
            int id,
            int def) {
        Resources res = window.getDecorView().getResources();
        // Falls back to def when the decor view has no resources or the id is zero.
        return (res == null || id == 0) ? def : res.getDimensionPixelOffset(id);
    }

    private static Drawable getDrawableOr(
            @NonNull Window window,
            int id) {
        Context ctx = window.getDecorView().getContext();
        // Returns null instead of loading when the id is zero or there is no context.
        return (ctx == null || id == 0) ? null : ctx.getDrawable(id);
    }

    public static Rect getScreenBounds(@NonNull View view) {
        int[] location = new int[2];
        // 获取屏幕的坐标
        view.getLocationOnScreen(location);

        // Uses the measured size, so the bounds only make sense after a measure pass. For example,
        // location (100, 200) with size 50 x 30 gives (100, 200, 150, 230).
        return new Rect(
                location[0],
                location[1],
                location[0] + view.getMeasuredWidth(),
                location[1] + view.getMeasuredHeight()
        );
    }

    private static int clamp(int num, int min, int max) {
        // For example, clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
        return Math.max(min, Math.min(num, max));
    }

    private static void setWindowOffset(@NonNull Window window, int x, int y) {
        // The attributes are written back with setAttributes, so the window applies the change.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);
    }

    /**
     * 在下一次全局布局完成后回调一次
     */
    private static void runAfterLayout(@NonNull Window dialogHelperDecorView, LayoutCallback layoutCallback) {
        if (layoutCallback == null) {
            return;
        }
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed before the callback runs, so it fires once even if the
                // callback causes another layout.
                dialogHelperDecorView.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutCallback.onReady();
            }
        };
        dialogHelperDecorView.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private static void setSizeChangeListener(
            @NonNull Window window,
            COUIAlertDialogMaxLinearLayout.a_2 listener
    ) {
        View dialogMainPanel = window.findViewById(R.id.md_main_panel);
        // Panels of any other type are left alone, so a null listener clears it only on the
        // expected panel type.
        if (dialogMainPanel instanceof COUIAlertDialogMaxLinearLayout) {
            COUIAlertDialogMaxLinearLayout panel = ((COUIAlertDialogMaxLinearLayout) dialogMainPanel);
            panel.setOnSizeChangeListener(listener);
        }
    }

    private static void setWindowWidth(@NonNull Window window, int width) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        window.setAttributes(lp);
    }

    /**
     * 调整面板宽度
     */
    private static void adjustPanelWidth(@NonNull Window dialogWindow, boolean wrapContent) {
        View dialogMainPanel = dialogWindow.findViewById(R.id.md_main_panel);
        if (dialogMainPanel instanceof COUIAlertDialogMaxLinearLayout) {
            if (wrapContent) {
                ViewGroup.LayoutParams lp = dialogMainPanel.getLayoutParams();
                // The width comes from the max-width-with-margin dimension, or is 0 if resources
                // are missing.
                lp.width = getDimensionOr(
                        dialogWindow, R.dimen.COUI_ALERT_DIALOG_MAX_WIDTH_WITH_MARGIN, 0);
                int margin = getDimensionOr(
                        dialogWindow, R.dimen.COUI_dialog_outside_top_margin, 0
                );
                // The bottom margin is twice the others; a margin of 12 px gives 12, 12, 12 and
                // 24.
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).setMargins(margin, margin, margin, 2 * margin);
                }
                dialogMainPanel.setLayoutParams(lp);
                // The same margin value is passed to the shadow, with the shadow color read from
                // resources.
                DisplayUtil.applyShadow(
                        dialogMainPanel, margin, ContextCompat.getColor(
                                dialogWindow.getContext(), R.color.downward_shadow_blur));
            } else {
                ((COUIAlertDialogMaxLinearLayout) dialogMainPanel).setMaxWidth(getDimensionOr(
                        dialogWindow, R.dimen.COUI_ALERT_DIALOG_MAX_WIDTH, 0)
                );
            }
            // Both branches end by setting the popup background and requesting layout, so the new
            // width or margins take effect.
            dialogMainPanel.setBackground(getDrawableOr(dialogWindow, R.drawable.coui_menu_popup_background));
            dialogMainPanel.requestLayout();
        }
    }

    private static void applyPosition(
            @NonNull Window dialogWindow,
            @NonNull View view,
            Point offset,
            Point screenOffset) {
        Point result = offset;
        // 没有锚点view但给出了坐标时，直接使用该坐标
        if (view != null || offset == null) {
            if (offset == null) {
                PopupPositionUtils.setAnchorView(view);
                result = PopupPositionUtils.calculatePosition(view.getContext(),
                        dialogWindow.getDecorView().getMeasuredWidth(),
                        dialogWindow.getDecorView().getMeasuredHeight(), true);
                // A result above the minimum top is pushed down by 8 dp; this adjustment applies
                // only when anchoring to the view itself.
                if (result.y < PopupPositionUtils.getMinTop()) {
                    result.y += dpToPx(view.getContext(), 8);
                }
            } else {
                PopupPositionUtils.setAnchorPoint(view, offset.x, offset.y);
                result = PopupPositionUtils.calculatePosition(view.getContext(),
                        dialogWindow.getDecorView().getMeasuredWidth(),
                        dialogWindow.getDecorView().getMeasuredHeight(), true);
            }
            // Converts from screen coordinates to the window frame by subtracting the display
            // frame's top; for example, a screen y of 300 with a frame top of 80 becomes 220.
            result.y -= PopupPositionUtils.getDisplayFrame().top;

            // screenOffset is added after that conversion, so it shifts the final window position
            // directly.
            if (screenOffset != null) {
                result.x += screenOffset.x;
                result.y += screenOffset.y;
            }
        }
        // Writes the point into the window layout params; with top-left gravity these are absolute
        // offsets.
        setWindowOffset(dialogWindow, result.x, result.y);
    }
}
