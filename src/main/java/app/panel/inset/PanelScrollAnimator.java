/*
 * Shifts panel content as the keyboard inset changes. For COUIPanelContentLayout panels it
 * animates the bottom padding of a target view and the translationY of the button bar and divider.
 * For other view groups it animates an offset written through ViewOffsetUtil. Each inset change
 * runs the same steps in order: updateDirection sorts it into shown, resized or hidden;
 * updateMeasure cancels animators, remeasures and sets offsetDelta and lastHeight; computeOffsets
 * picks targetRef and the offsets; animateContent starts animators whose durations grow with
 * offsetDelta. Fields carry state from one call to the next: the previous visibility and keyboard
 * height, the result of the focus scan, and offsets that the getters expose.
 */
package app.panel.inset;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.view.ScrollingView;

import app.panel.animation.EaseOutInterpolator;
import animation.DisplayUtil;
import app.resources.ResourceIds;

import com.garberex.appcompat.panel.COUIPanelContentLayout;

import java.lang.ref.WeakReference;

public class PanelScrollAnimator extends BasePanelAnimator {
    /**
     * The ease-out curve is chosen when a value grows; the linear one is chosen when it shrinks or
     * stays the same.
     */
    private static final Interpolator SHOW_INTERPOLATOR = new EaseOutInterpolator();
    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    private static final int STATE_SHOWN = 0;
    private static final int STATE_RESIZED = 1;
    private static final int STATE_HIDDEN = 2;
    /**
     * Duration scales. For content layouts the term is divided by maxHeight. For example,
     * offsetDelta 600 and maxHeight 1200 give 300 + 60 = 360 ms to show and 200 + 25 = 225 ms to
     * hide.
     */
    private static final float SHOW_OFFSET_LARGE = 120f;
    private static final float SHOW_DURATION_BASE = 300f;
    private static final float HIDE_DURATION_BASE = 200f;
    private static final float HIDE_OFFSET_SMALL = 50f;

    /**
     * subtractInset reads this: when it equals 2038, the navigation bar height is not subtracted.
     */
    private int mode = 2;
    /**
     * Padding and translation animators are cleared by cancelAnimators. The margin animator is
     * only cancelled inside animateMarginBottom.
     */
    private ValueAnimator paddingAnimator;
    private ValueAnimator translationAnimator;
    private ValueAnimator marginAnimator;
    /**
     * The three offsets below are reset to 0 by computeOffsets on each change. The first is the
     * padding change for targetRef, the second is added to the button bar's current translationY,
     * and the third is the margin change for panels that are not content layouts.
     */
    private int translationOffset;
    private float translationYOffset;
    private int bottomOffset;
    /**
     * The view whose padding is animated. It stays null when offsetDelta is 0, and animateContent
     * then does nothing.
     */
    private WeakReference<View> targetRef;

    /**
     * The current IME state change. This can be one of {@link #STATE_SHOWN} (the IME was
     * hidden and is now shown), {@link #STATE_RESIZED} (the IME stays shown), or
     * {@link #STATE_HIDDEN} (the IME is not shown).
     */
    private int imeDirection = STATE_HIDDEN;
    /**
     * measuredHeight is the panel height after remeasuring, reduced by the keyboard height when
     * resized. lastHeight is the keyboard height from the last show or resize and is reused as the
     * height when hiding. offsetDelta is the change that drives offsets and durations. focusOffset
     * is the focused view's bottom, measured down to the panel's parent.
     */
    private int measuredHeight = 0;
    private int lastHeight = 0;
    private int offsetDelta = 0;
    private int focusOffset = 0;
    /**
     * Stays true until the first animateForImeChange. While it is true, a hidden-direction measure
     * leaves lastHeight and offsetDelta unchanged.
     */
    private boolean initialized = true;
    /**
     * Visibility seen on the previous call; updateDirection compares it with the new one.
     */
    private boolean imeVisible = false;
    private boolean hasFocusedScroll = false; // the focused view is inside a scroll container
    private View focusedScrollView = null; // parent scroll container

    @Override
    public void onInsetsApplied(Context context, ViewGroup panel, WindowInsets insets, View rootView, boolean imeVisible) {
        // The navigation bar height is only subtracted when a bar exists and the resource flag
        // does not hide it. For example, a bottom inset of 1000 with a bar of 130 gives 870.
        boolean hideNavigationBar = context.getResources().getBoolean(ResourceIds.PanelBools.hideNavigationBar);
        boolean supportMultiNav = NavigationBarUtil.hasNavigationBar(context) && !hideNavigationBar;
        final int navigationBarHeight = supportMultiNav ? NavigationBarUtil.getNavigationBarHeight(context) : 0;
        int imeHeight = subtractInset(insets.getSystemWindowInsetBottom(), navigationBarHeight);

        // A positive height is a show or a resize. Otherwise a hide runs only if the last state
        // was not hidden, using lastHeight, so repeated zero insets and the first hidden inset do
        // nothing.
        if (imeHeight > 0) {
            animateForImeChange(panel, true, imeHeight);
        } else if (imeDirection != STATE_HIDDEN) {
            animateForImeChange(panel, false, lastHeight);
        }
    }

    // stop the running animator
    @Override
    public boolean cancelAnimators() {
        // Only a running padding animator makes the result true; a running translation animator is
        // cancelled but not reported. ValueAnimator.cancel also calls onAnimationEnd, so each end
        // listener snaps its view to the target value.
        boolean isRunning = false;
        if (paddingAnimator != null) {
            if (paddingAnimator.isRunning()) {
                paddingAnimator.cancel();
                isRunning = true;
            }
            paddingAnimator = null;
        }

        if (translationAnimator != null) {
            if (translationAnimator.isRunning()) {
                translationAnimator.cancel();
            }
            translationAnimator = null;
        }
        return isRunning;
    }

    @Override
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;

    }

    /**
     * computeOffsets must run first, since it sets targetRef and the offsets that this method
     * reads.
     */
    private void animateContent(final ViewGroup panel, final Boolean visible) {
        if (panel == null || targetRef == null) {
            return;
        }
        // animate the panel
        if (panel instanceof COUIPanelContentLayout) {
            COUIPanelContentLayout contentLayout = (COUIPanelContentLayout) panel;
            int maxHeight = contentLayout.getMaxHeight();
            float duration;
            if (visible) {
                // A maxHeight of 0 would divide by zero, so the duration falls back to the base
                // alone.
                duration = SHOW_DURATION_BASE + (maxHeight == 0 ? 0 : Math.abs(offsetDelta * SHOW_OFFSET_LARGE / maxHeight));
            } else {
                duration = HIDE_DURATION_BASE + (maxHeight == 0 ? 0 : Math.abs(offsetDelta * HIDE_OFFSET_SMALL / maxHeight));
            }
            // If the target view has already been collected, get returns null and
            // animatePaddingBottom returns without animating.
            animatePaddingBottom(targetRef.get(), translationOffset, (long) duration);
            // animate the BtnBar
            animateBtnBar(contentLayout,
                    translationYOffset, (long) duration);
        } else {
            // Panels that are not content layouts divide the term by DisplayUtil's density instead
            // of by maxHeight.
            int density = DisplayUtil.getDensity(panel.getContext());
            float duration;
            if (visible) {
                duration = SHOW_DURATION_BASE + Math.abs(offsetDelta * SHOW_OFFSET_LARGE / density);
            } else {
                duration = HIDE_DURATION_BASE + Math.abs(offsetDelta * HIDE_OFFSET_SMALL / density);
            }
            animateMarginBottom(panel, bottomOffset, (long) duration);
        }
    }

    /**
     * Does nothing when the offset is 0 or there is no button bar. The divider always follows the
     * bar's translation.
     */
    private void animateBtnBar(final COUIPanelContentLayout panel,
                               float translationYOffset, long duration) {
        if (translationYOffset == 0 || panel == null) {
            return;
        }
        if (panel.getBtnBarLayout() == null) {
            return;
        }
        float startTranslationY = panel.getBtnBarLayout().getTranslationY();
        // Clamped so the bar never ends below its rest position. For example, current -300 plus
        // offset +500 gives min(0, 200) = 0.
        final float targetTranslationY = Math.min(0, translationYOffset + startTranslationY);
        translationAnimator = ValueAnimator.ofFloat(startTranslationY, targetTranslationY);
        translationAnimator.setDuration(duration);
        if (startTranslationY < targetTranslationY) {
            translationAnimator.setInterpolator(SHOW_INTERPOLATOR);
        } else {
            translationAnimator.setInterpolator(LINEAR_INTERPOLATOR);
        }
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the final value even if frames were skipped while the panel was detached.
                panel.getBtnBarLayout().setTranslationY(targetTranslationY);
                // set divider translationY
                if (panel.getDivider() != null) {
                    panel.getDivider().setTranslationY(targetTranslationY);
                }
            }
        });
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (panel.isAttachedToWindow()) {
                    float value = (Float) animation.getAnimatedValue();
                    panel.getBtnBarLayout().setTranslationY(value);
                    // set divider translationY
                    if (panel.getDivider() != null) {
                        panel.getDivider().setTranslationY(value);
                    }
                }
            }
        });
        translationAnimator.start();
    }

    /**
     * A zero offset starts no animation, and any margin animator still running is left alone.
     */
    private void animateMarginBottom(final View panel, int bottomOffset, long duration) {
        if (bottomOffset == 0 || panel == null) {
            return;
        }

        // A running margin animation ends at its target first, so the start value is settled.
        if (marginAnimator != null && marginAnimator.isRunning()) {
            marginAnimator.cancel();
        }

        int startMargin = ViewOffsetUtil.getOffset(panel, 3);
        startMargin = Math.max(0, startMargin);
        // The target never goes below 0. For example, start 100 with offset -300 ends at 0.
        final int targetMargin = Math.max(0, startMargin + bottomOffset);

        ValueAnimator animator = ValueAnimator.ofInt(startMargin, targetMargin);
        marginAnimator = animator;
        animator.setDuration(duration);
        if (startMargin < targetMargin) {
            animator.setInterpolator(SHOW_INTERPOLATOR);
        } else {
            animator.setInterpolator(LINEAR_INTERPOLATOR);
        }

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewOffsetUtil.setOffset(panel, targetMargin, 3);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (panel.isAttachedToWindow()) {
                    int newMargin = (Integer) animation.getAnimatedValue();
                    ViewOffsetUtil.setOffset(panel, newMargin, 3);
                }
            }
        });
        animator.start();
    }

    /**
     * Left, top and right padding are captured once and reapplied on every frame, so only the
     * bottom changes.
     */
    private void animatePaddingBottom(final View panel, int bottomOffset, long duration) {
        if (bottomOffset == 0 || panel == null) {
            return;
        }

        final int paddingLeft = panel.getPaddingLeft();
        final int paddingRight = panel.getPaddingRight();
        final int paddingTop = panel.getPaddingTop();
        int startBottom = Math.max(0, panel.getPaddingBottom());
        final int targetBottom = Math.max(0, startBottom + bottomOffset);

        paddingAnimator = ValueAnimator.ofInt(startBottom, targetBottom);
        paddingAnimator.setDuration(duration);
        if (startBottom < targetBottom) {
            paddingAnimator.setInterpolator(SHOW_INTERPOLATOR);
        } else {
            paddingAnimator.setInterpolator(LINEAR_INTERPOLATOR);
        }
        paddingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                panel.setPadding(paddingLeft, paddingTop, paddingRight, targetBottom);
            }
        });
        paddingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (panel.isAttachedToWindow()) {
                    int bottom = (Integer) animation.getAnimatedValue();
                    panel.setPadding(paddingLeft, paddingTop, paddingRight, bottom);
                }
            }
        });
        paddingAnimator.start();
    }

    // compute the focused view offset
    private void computeFocusOffset(ViewGroup panel) {
        if (panel == null) {
            return;
        }

        View focusedView = panel.findFocus();
        if (focusedView == null) {
            return;
        }

        focusOffset = 0;
        hasFocusedScroll = false;
        focusedScrollView = null;

        if (isScrollable(focusedView)) {
            hasFocusedScroll = true;
            focusedScrollView = focusedView;
        }

        // Sums the focused view's top, its height, its ViewOffsetUtil offset and the tops of its
        // ancestors, including the panel's own top. For example, focused top 40, height 100,
        // container top 200 and panel top 0 give 340.
        focusOffset = focusedView.getTop() + measureHeight(focusedView);
        focusOffset += ViewOffsetUtil.getOffset(focusedView, 3);
        while ((focusedView = (View) focusedView.getParent()) != null) {
            // stop at the parent of the panel
            if (focusedView == panel.getParent()) {
                break;
            }

            // Each scrollable ancestor overwrites the last, so the outermost scroll container
            // below the panel's parent is kept.
            if (isScrollable(focusedView)) {
                hasFocusedScroll = true;
                focusedScrollView = focusedView;
            }

            focusOffset += focusedView.getTop();
        }
    }

    /**
     * The result can be negative; onInsetsApplied treats any value of 0 or less as hidden.
     */
    private int subtractInset(int original, int navInset) {
        if (mode == 2038) {
            navInset = 0;
        }
        return original - navInset;
    }

    /**
     * A null or GONE view counts as 0. A view not yet measured is measured at its current width,
     * exactly, with an unbounded height.
     */
    private int measureHeight(View view) {
        if (view == null || view.getVisibility() == View.GONE) {
            return 0;
        }

        int viewHeight = view.getMeasuredHeight();
        if (viewHeight == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            viewHeight = view.getMeasuredHeight();
        }
        return viewHeight;
    }

    private boolean isScrollable(@NonNull View view) {
        return view instanceof ScrollView
                || view instanceof AbsListView
                || view instanceof ScrollingView;
    }

    /**
     * Content layouts are measured against maxHeight, exactly when getLayoutAtMaxHeight is true
     * and at most otherwise. Only content layouts run the focus scan.
     */
    private boolean updateMeasure(ViewGroup panel, int imeHeight) {
        if (panel == null) {
            return false;
        }
        // stop the running animators
        cancelAnimators();

        if (panel instanceof COUIPanelContentLayout) {
            COUIPanelContentLayout contentLayout = (COUIPanelContentLayout) panel;
            int maxHeight = contentLayout.getMaxHeight();
            final int modeHeight = contentLayout.getLayoutAtMaxHeight() ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;

            panel.measure(View.MeasureSpec.makeMeasureSpec(panel.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(maxHeight,
                            modeHeight));

            computeFocusOffset(panel);
        }

        measuredHeight = panel.getMeasuredHeight();
        switch (imeDirection) {
            // A resize stores only the change. For example, going from 800 to 900 gives
            // offsetDelta 100.
            case STATE_RESIZED:
                measuredHeight = measuredHeight - imeHeight;
                offsetDelta = imeHeight - lastHeight;
                lastHeight = imeHeight;
                break;
            case STATE_HIDDEN:
                // On the first call a hidden state keeps the earlier values. Later, a hide gets
                // lastHeight as imeHeight, so offsetDelta becomes the full previous height.
                if (initialized) {
                    break;
                }
                // fall through
            case STATE_SHOWN:
                lastHeight = imeHeight;
                offsetDelta = imeHeight;
                break;
        }
        return true;
    }

    /**
     * All outputs are reset first, so a zero delta leaves nothing for animateContent to animate.
     */
    private void computeOffsets(ViewGroup panel, Boolean visible) {
        targetRef = null;
        translationOffset = 0;
        translationYOffset = 0;
        bottomOffset = 0;

        if (panel == null || offsetDelta == 0) {
            return;
        }

        if (panel instanceof COUIPanelContentLayout) {
            computeLayoutOffsets((COUIPanelContentLayout) panel, visible);
        } else {
            computeGroupOffset(panel, visible);
        }
    }

    private void computeLayoutOffsets(COUIPanelContentLayout panel, Boolean visible) {
        // Hiding flips the sign, so a positive delta becomes a shrinking padding and a downward
        // bar movement.
        final int direction = imeDirection == STATE_HIDDEN ? -1 : 1;
        int maskHeight = panel.getMaxHeight();
        int delta = offsetDelta * direction;
        float startTranslationY = 0;
        if (panel.getBtnBarLayout() != null) {
            startTranslationY = panel.getBtnBarLayout().getTranslationY();
        }

        targetRef = new WeakReference<>(panel);

        // Applies when the focus is inside a scroll container with a non-zero maxHeight, or on a
        // screen that is not large with the bar still at rest. The panel, or the scroll
        // container's parent when there is one, is padded by the full delta, and the bar is moved
        // by -delta.
        if ((hasFocusedScroll && maskHeight != 0) || (!ScreenUtil.isLargeScreen(panel.getContext()) && startTranslationY == 0)) {
            // move the parent of the focused scroll container
            if (focusedScrollView != null) {
                View parent = (View) focusedScrollView.getParent();
                if (parent != null) {
                    targetRef = new WeakReference<>(parent);
                }
                translationYOffset = -delta;
            }

            translationOffset = delta;
        } else {
            // OffsetA: space below the focused view
            // bottomMask: padding bottom height
            // btnBar: btnbar height
            // divider: divider height
            int OffsetA = measuredHeight - focusOffset;
            int bottomMask = panel.getPaddingBottom();
            int btnBar = 0;
            if (panel.getBtnBarLayout() != null) {
                btnBar = panel.getBtnBarLayout().getHeight();
            }
            int divider = 0;
            if (panel.getDivider() != null) {
                divider = panel.getDivider().getHeight();
            }

            // On a resize, OffsetA gains the current keyboard height; on a hide it loses the
            // height being removed.
            if (imeDirection == STATE_RESIZED) {
                OffsetA += lastHeight;
            } else if (imeDirection == STATE_HIDDEN) {
                OffsetA -= lastHeight;
            }
            // For example, showing with measuredHeight 1500 and focusOffset 900 gives OffsetA 600.
            // With lastHeight 800, btnBar 150 and divider 2, overlap is 352. Padding then grows by
            // 352 and the bar moves by -(800 - 352) = -448.
            if (OffsetA < lastHeight + btnBar + divider
                    || bottomMask != 0) {
                // space the IME, btnBar and divider need beyond the space below the focus view
                int overlap = (lastHeight + btnBar + divider) - OffsetA;
                int paddingDelta = overlap * direction;
                // keep the padding bottom from going negative
                translationOffset = Math.max(-bottomMask, paddingDelta);
                if (imeDirection == STATE_RESIZED) {
                    // For example, bottomMask 352 and paddingDelta 100 give 452. With lastHeight
                    // 900 this clamps to 448, and with the bar at -448 the bar offset becomes 0.
                    int targetOffset = Math.max(0, bottomMask + paddingDelta);
                    // clamp (lastHeight - targetOffset) to [-lastHeight, lastHeight]
                    targetOffset = Math.max(-lastHeight, lastHeight - targetOffset);
                    targetOffset = Math.min(lastHeight, targetOffset);
                    // handle the btnBar.translationY
                    this.translationYOffset = -targetOffset - startTranslationY;
                } else if (visible) {
                    // translation to btnBar, show btnBar
                    delta -= overlap;
                    this.translationYOffset = -delta; // set btnBar translationY
                } else {
                    // translation to btnBar, hide btnBar
                    this.translationYOffset = -startTranslationY;
                }
            } else {
                // When there is enough room below the focus, no padding changes and the bar moves
                // by the negated delta.
                delta = -delta;
                this.translationYOffset = delta;
            }
        }
    }

    /**
     * targetRef is set only so that animateContent's null check passes. The margin itself is
     * animated on the panel passed in.
     */
    private void computeGroupOffset(ViewGroup panel, Boolean visible) {
        final int direction = imeDirection == STATE_HIDDEN ? -1 : 1;
        int delta = offsetDelta * direction;
        targetRef = new WeakReference<>(panel);
        this.bottomOffset = delta;
    }

    /**
     * The order matters: updateMeasure reads imeDirection, and computeOffsets reads the values
     * that updateMeasure sets. initialized is cleared only after the first pass.
     */
    private void animateForImeChange(ViewGroup panel, boolean visible, int imeHeight) {
        updateDirection(visible);
        updateMeasure(panel, imeHeight);
        computeOffsets(panel, visible);
        animateContent(panel, visible);
        this.initialized = false;
    }

    private void updateDirection(boolean visible) {
        // Any call with visible false is classed as hidden, whatever the previous state was.
        imeDirection = STATE_HIDDEN;
        // the IME was hidden and is now shown
        if (!imeVisible && visible) {
            imeDirection = STATE_SHOWN;
            // the IME stays shown
        } else if (imeVisible && visible) {
            imeDirection = STATE_RESIZED;
        }
        imeVisible = visible;
    }

    /**
     * These getters return the offsets from the most recent computeOffsets.
     */
    @Override
    public int getBottomOffset() {
        return bottomOffset;
    }

    @Override
    public int getTranslationOffset() {
        return translationOffset;
    }

    @Override
    public float getTranslationYOffset() {
        return translationYOffset;
    }

    @Override
    public int getMode() {
        return mode;
    }

    /**
     * Clears the translation of the bar and divider and all of the content layout's padding.
     */
    @Override
    public void resetLayout(COUIPanelContentLayout contentLayout) {

        if (contentLayout == null) {
            return;
        }
        LinearLayout btnBarLayout = contentLayout.getBtnBarLayout();
        View divider = contentLayout.getDivider();
        if (btnBarLayout != null) {
            btnBarLayout.setTranslationY(0);
        }
        if (divider != null) {
            divider.setTranslationY(0);
        }
        contentLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * Only lastHeight is cleared; imeVisible, imeDirection and the offsets keep their values.
     */
    @Override
    public void reset() {
        this.lastHeight = 0;
    }

}
