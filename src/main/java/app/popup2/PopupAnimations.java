/*
 * Builds AnimatorSets for a PopupView. It either plays the caller's animators together, or builds
 * default show and dismiss sets that animate alpha and vertical translation with fixed durations
 * and curves. Distances are given in dp and converted with the popup's display density.
 */
package app.popup2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * The animator sets a PopupView plays when it shows and when it is dismissed.
 */
public final class PopupAnimations {

    private static final long SHOW_DURATION_MS = 350L;

    private static final long DISMISS_DURATION_MS = 250L;

    private PopupAnimations() {
    }

    /**
     * The given animators played together on the popup: an ObjectAnimator without a target
     * animates the popup itself.
     */
    public static AnimatorSet createAnimSet(List<ValueAnimator> animators, PopupView popupView) {
        List<Animator> list = new ArrayList<>();
        for (ValueAnimator animator : animators) {
            // Only untargeted ObjectAnimators are pointed at the popup. Plain ValueAnimators and
            // animators that already have a target are added unchanged.
            if (animator instanceof ObjectAnimator && ((ObjectAnimator) animator).getTarget() == null) {
                animator.setTarget(popupView);
            }
            list.add(animator);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(list);
        return set;
    }

    /** Fades in while rising from below its bottom margin. */
    public static AnimatorSet createDefaultShowSet(PopupBuilder.Params params, PopupView popupView) {
        // A negative bottom margin counts as 0. For example, bottomMargin 30 px at density 2 gives
        // 30 + 96 = 126 px below the resting spot.
        float distance = Math.max(0, params.bottomMargin) + dp(popupView, 48);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(popupView,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, distance, 0f));
        animator.setDuration(SHOW_DURATION_MS);
        animator.setInterpolator(new PathInterpolator(0.3f, 0f, 0.1f, 1f));
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        return set;
    }

    /** Fades out while sinking a little. */
    public static AnimatorSet createDefaultDismissSet(PopupBuilder.Params params, PopupView popupView) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(popupView,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, dp(popupView, 24)));
        animator.setDuration(DISMISS_DURATION_MS);
        // Uses the same curve as the panel's ease-in-out interpolator.
        animator.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        return set;
    }

    private static float dp(View view, float dp) {
        return dp * view.getResources().getDisplayMetrics().density;
    }
}
