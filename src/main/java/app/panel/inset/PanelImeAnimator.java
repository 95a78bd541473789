/*
 * Moves a panel's bottom margin with an animation as the on-screen keyboard appears or disappears,
 * and fades in a separate view the first time the keyboard shows. onInsetsApplied takes the part
 * of the keyboard inset that lies above the navigation bar. computeImeOffset then clamps that
 * offset against the measured heights of the panel and its parent, and derives a bottom offset and
 * a screen inset. animatePanel cancels any margin animator still running and starts a new one
 * whose duration grows with the offset. The animationRan flag is shared with the alpha listener
 * through static accessors, so the fade does not repeat until a hide animation clears the flag.
 */
package app.panel.inset;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Interpolator;

import androidx.annotation.RequiresApi;

import app.panel.animation.EaseInOutInterpolator;
import app.panel.animation.EaseOutInterpolator;
import animation.DisplayUtil;
import app.resources.ResourceIds;

import com.garberex.appcompat.panel.COUIPanelContentLayout;
import com.garberex.appcompat.panel.IgnoreWindowInsetsFrameLayout;

/**
 * <p>
 * Animator for handling panel movement when the keyboard shows or hides.
 * </p>
 * <p>
 * Keyboard shows: The panel moves up with animation.
 * </p>
 * <p>
 * Keyboard hides: The panel moves down with animation.
 * </p>
 */
public class PanelImeAnimator extends BasePanelAnimator {
    /**
     * Base durations in milliseconds; animatePanel adds a term that grows with the offset on top
     * of them.
     */
    private static final float SHOW_DURATION_BASE = 300;
    private static final float HIDE_DURATION_BASE = 200;
    private static final long ALPHA_DURATION = 250;

    /**
     * Scale factors for the extra duration: each multiplies the offset and is divided by
     * DisplayUtil's density. A is used for hiding on a pad, B for showing and C for hiding on
     * other screens, D for showing on a pad. For example, offset 480 and density 480 with B give
     * 300 + 132 = 432 ms.
     */
    private static final float HIDE_SCALE_A = 117;
    private static final float SHOW_SCALE_B = 132;
    private static final float SHOW_SCALE_C = 133;
    private static final float SHOW_SCALE_D = 150;
    private static final Interpolator SHOW_INTERPOLATOR = new EaseOutInterpolator();
    private static final Interpolator HIDE_INTERPOLATOR = new EaseInOutInterpolator();
    private static final Interpolator SHOW_INTERPOLATOR2 = new EaseOutInterpolator();
    private static final Interpolator HIDE_INTERPOLATOR2 = new EaseInOutInterpolator();

    /**
     * Starts at 2 and is only read back through getMode; nothing else in this class uses it.
     */
    private int mode = 2;
    /**
     * Kept between calls so that the next animatePanel can cancel a margin animation that is still
     * running before replacing it.
     */
    private ValueAnimator heightAnimator;
    /**
     * Set to true on the first alpha frame and cleared whenever a hide animation starts; a show
     * only starts the fade while this is false.
     */
    private boolean animationRan;

    @RequiresApi(api = 30)
    @Override
    public void onInsetsApplied(Context context, ViewGroup panel, WindowInsets insets, View rootView, boolean imeVisible) {
        // While the keyboard is not visible the offset stays 0, so the margin animates back
        // towards the bottom offset plus the screen inset.
        int imeOffset = 0;
        if (imeVisible) {
            Insets imeInsets = insets.getInsets(WindowInsets.Type.ime());
            Insets navInsets = insets.getInsets(WindowInsets.Type.navigationBars());
            // Only the part of the IME inset above the navigation bar counts
            imeOffset = Math.max(0, imeInsets.bottom - navInsets.bottom);
        }
        // The context is passed along but is not used by computeImeOffset.
        applyWindowInsets(panel, imeOffset, insets, context, rootView);
    }

    @RequiresApi(api = 30)
    private void applyWindowInsets(ViewGroup panel, int offset, WindowInsets insets, Context context, View rootView) {
        computeImeOffset(panel, offset, insets, rootView);
    }

    /**
     * Returns an animator from 0 to 1 that is not yet started and writes each value to the view's
     * alpha. With a null view its frames do nothing and the flag is never set.
     */
    private ValueAnimator createAlphaAnimator(final View view) {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (view != null) {
                    float alpha = (Float) animation.getAnimatedValue();
                    view.setAlpha(alpha);
                    // Marks the fade as run on its first frame, so later show animations skip it
                    // until a hide resets the flag.
                    if (!getAnimationRan(PanelImeAnimator.this)) {
                        setAnimationRan(PanelImeAnimator.this, true);
                    }
                }
            }
        });
        return alphaAnimator;
    }

    /**
     * The offset is the clamped keyboard height, and show is true when the keyboard's bottom inset
     * is non-zero. The bottom offset is the panel's overflow past its parent, and the screen inset
     * is added to the target margin.
     */
    private void animatePanel(final View panel, int offset, final boolean show, final int bottomOffset, final View rootView, final int screenInset) {
        // Gets the bottom margin.
        int bottomMargin = ViewOffsetUtil.getOffset(panel, 3);
        // Cancel a running animation before starting a new one.
        if (heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.cancel();
        }

        // When there is nothing to move on a COUIPanelContentLayout, no animator is created: only
        // the button container padding is set to the non-negative bottom offset. Other panel types
        // go on and animate from 0.
        if (offset == 0 && bottomMargin == 0) {
            if (panel instanceof COUIPanelContentLayout) {
                View btnContainer = panel.findViewById(ResourceIds.PanelViewIds.btnContainer);
                if (btnContainer != null) {
                    btnContainer.setPadding(0, 0, 0, Math.max(bottomOffset, 0));
                }
                return;
            }
        }

        // Animate the bottom margin from its current value to the target value.
        int startMargin = Math.max(0, bottomMargin);
        // Negative bottom offsets count as 0. For example, bottom offset -50, offset 700 and
        // screen inset 30 give max(0, 0 + 700 + 30) = 730.
        int targetMargin = Math.max(0, Math.max(bottomOffset, 0) + offset + screenInset);
        int density = DisplayUtil.getDensity(panel.getContext());

        heightAnimator = ValueAnimator.ofInt(startMargin, targetMargin);
        float duration;
        // Math.abs lets a negative offset still lengthen the animation rather than shorten it.
        if (ScreenUtil.isPad(panel.getContext(), null)) {
            if (show) {
                duration = SHOW_DURATION_BASE + Math.abs(offset * SHOW_SCALE_D / density);
                heightAnimator.setInterpolator(SHOW_INTERPOLATOR2);
            } else {
                duration = HIDE_DURATION_BASE + Math.abs(offset * HIDE_SCALE_A / density);
                heightAnimator.setInterpolator(HIDE_INTERPOLATOR2);
            }
        } else {
            if (show) {
                duration = SHOW_DURATION_BASE + Math.abs(offset * SHOW_SCALE_B / density);
                heightAnimator.setInterpolator(SHOW_INTERPOLATOR);
            } else {
                duration = HIDE_DURATION_BASE + Math.abs(offset * SHOW_SCALE_C / density);
                heightAnimator.setInterpolator(HIDE_INTERPOLATOR);
            }
        }
        heightAnimator.setDuration((long) duration);

        // the alpha animation.
        int imeId = ResourceIds.PanelViewIds.fadeInView;
        // The fade uses the same interpolator as the margin, but it is only started under the
        // condition further down.
        final ValueAnimator alphaAnimator = createAlphaAnimator(rootView.findViewById(imeId));
        alphaAnimator.setDuration(ALPHA_DURATION);
        alphaAnimator.setInterpolator(heightAnimator.getInterpolator());

        // Adjust the margin of the panel.
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames that arrive after the panel has left the window are ignored, so layout
                // params are not touched on a detached view.
                if (panel.isAttachedToWindow()) {
                    int newMargin = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = panel.getLayoutParams();
                    View btnContainer = panel.findViewById(ResourceIds.PanelViewIds.btnContainer);
                    // Once the margin grows past the offset, the excess goes into the button
                    // container's padding and the margin stays at the offset. For example, offset
                    // 700 with a frame value of 730 gives padding 30 and margin 700.
                    if (bottomOffset > 0 && newMargin >= offset && btnContainer != null) {
                        btnContainer.setPadding(0, 0, 0, Math.max(newMargin - offset, 0));
                        newMargin = offset;
                    }
                    if (panel instanceof IgnoreWindowInsetsFrameLayout && layoutParams.height > 0 || (layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                        ViewGroup.MarginLayoutParams marginLayoutParam = (ViewGroup.MarginLayoutParams) layoutParams;
                        marginLayoutParam.bottomMargin = newMargin;
                        // setLayoutParams is needed for the new margin to trigger a new layout;
                        // changing the field alone would not.
                        panel.setLayoutParams(marginLayoutParam);
                    }
                    // Each frame resets an offset to 0 through ViewOffsetUtil with argument 3: on
                    // the fade view inside the button container for content layouts, or else on
                    // the button container itself.
                    if (panel instanceof COUIPanelContentLayout) {
                        if (btnContainer != null) {
                            View imeView = btnContainer.findViewById(imeId);
                            ViewOffsetUtil.setOffset(imeView, 0, 3);
                        }
                    } else {
                        ViewOffsetUtil.setOffset(btnContainer, 0, 3);
                    }
                }
            }
        });

        heightAnimator.start();
        // Hiding re-arms the fade for the next time the keyboard shows.
        if (!show) {
            animationRan = false;
        }
        if (show && !animationRan) {
            View imeView = rootView.findViewById(imeId);
            // The fade only starts on a fully transparent view, so a view that is already visible
            // does not flash back to 0.
            if (imeView != null && imeView.getAlpha() == 0f) {
                alphaAnimator.start();
            }
        }
    }

    /**
     * Reads measured heights, so the panel and its parent must already have been measured for the
     * clamp to apply.
     */
    @RequiresApi(api = 30)
    private void computeImeOffset(View panel, int imeOffset, WindowInsets insets, View rootView) {
        if (panel == null) {
            return;
        }

        // Reset the bottom padding of the button container
        View btnContainer = panel.getRootView().findViewById(ResourceIds.PanelViewIds.btnContainer);
        if (btnContainer != null) {
            btnContainer = panel.getRootView().findViewById(ResourceIds.PanelViewIds.btnContainer);
            btnContainer.setPadding(0, 0, 0, 0);
        }

        // Measured heights of the panel parent and the panel.
        int parentHeight = rootView.findViewById(ResourceIds.PanelViewIds.panelParent).getMeasuredHeight();
        int panelHeight = panel.getMeasuredHeight();

        // Skip when the IME offset exceeds 90% of the parent height.
        if (imeOffset > parentHeight * 0.9f) {
            return;
        }

        int finalImeOffset = imeOffset;
        // The clamp needs both heights to be measured; when either is 0 the raw offset is kept.
        // For example, parent 1000, panel 400 and offset 700 give a total of 1100, so the offset
        // becomes 600.
        if (parentHeight > 0 && panelHeight > 0) {
            // Clamp the offset so the panel does not exceed the parent height
            int currentTotalHeight = imeOffset + panelHeight;
            if (currentTotalHeight > parentHeight) {
                finalImeOffset -= (currentTotalHeight - parentHeight);
            }
        }

        // Uses the unclamped offset. With the numbers above and a navigation inset of 50, the
        // result is 400 + 700 - 1000 - 50 = 50.
        int targetExitHeight = panelHeight + imeOffset;
        int finalBottomOffset = targetExitHeight - parentHeight - ScreenUtil.getNavigationInset(panel.getContext(), panel.getContext().getResources().getConfiguration());

        final int screenInset = ScreenUtil.getScreenInset(panel.getContext(), panel.getContext().getResources().getConfiguration(), insets);

        // Show is decided from the raw keyboard inset rather than from the offset, so a keyboard
        // no taller than the navigation bar still counts as showing.
        animatePanel(panel, finalImeOffset, insets.getInsets(WindowInsets.Type.ime()).bottom != 0, finalBottomOffset, rootView, screenInset);
    }

    /**
     * This animator keeps no offset state, so all three getters return the constant -1.
     */
    @Override
    public int getBottomOffset() {
        return -1;
    }

    @Override
    public int getTranslationOffset() {
        return -1;
    }

    @Override
    public float getTranslationYOffset() {
        return -1;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Clears all of the content layout's padding; a null layout is ignored.
     */
    @Override
    public void resetLayout(COUIPanelContentLayout contentLayout) {
        if (contentLayout != null) {
            contentLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Reports true without touching heightAnimator, which animatePanel cancels itself on its next
     * call.
     */
    @Override
    public boolean cancelAnimators() {
        return true;
    }

    @Override
    public void setInitialized(boolean initialized) {
    }

    @Override
    public void reset() {
    }

    /**
     * Static accessors that the alpha listener uses to read and set the shared flag.
     */
    public static boolean getAnimationRan(PanelImeAnimator panelImeAnimator) {
        return panelImeAnimator.animationRan;
    }

    public static boolean setAnimationRan(PanelImeAnimator panelImeAnimator, boolean animationRan) {
        return panelImeAnimator.animationRan = animationRan;
    }
}
