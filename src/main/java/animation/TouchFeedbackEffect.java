/*
 * Fades a RippleHostView in and out while the user presses a view. apply finds the first
 * RippleHostView among a ViewGroup's direct children and installs a ForwardingTouchListener, which
 * routes each event to handleTouch. A down event cancels any fade-out and starts a 150 ms rise of
 * the ripple's alpha from 0 to 0.1. An up or cancel event starts a 367 ms fall back to 0 at once;
 * if the rise is still running, it sets releasePending instead, and the fall starts when the rise
 * reaches 0.1.
 */
package animation;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import app.log.core.Logger2;

/**
 * 触摸时改变水波纹视图的透明度
 */
public class TouchFeedbackEffect implements ViewEffect {
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    /**
     * Set when the finger lifts before the rise has finished, and cleared on the next down event.
     */
    private boolean releasePending;
    private RippleHostView rippleView;

    public TouchFeedbackEffect() {
    }

    public static RippleHostView getRippleView(TouchFeedbackEffect effect) {
        return effect.rippleView;
    }

    private void startPressAnimation(View view) {
        pressAnimator = ValueAnimator.ofFloat(0.0f, 0.1f);
        pressAnimator.setDuration(150L);
        pressAnimator.addUpdateListener(animation -> onPressUpdate(view, animation));
        pressAnimator.start();
    }

    private void startReleaseAnimation(final View view) {
        releaseAnimator = ValueAnimator.ofFloat(0.1f, 0.0f);
        releaseAnimator.setDuration(367L);
        releaseAnimator.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.67f, 1.0f));
        releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float f = (Float) animation.getAnimatedValue();
                getRippleView(TouchFeedbackEffect.this).setAlpha(f.floatValue());
            }
        });
        releaseAnimator.start();
    }

    private void onPressUpdate(View view, ValueAnimator animation) {
        Float f = (Float) animation.getAnimatedValue();
        rippleView.setAlpha(f.floatValue());
        // Only the frame carrying the end value 0.1 can start the deferred fade-out, so a quick
        // tap still shows the full press before fading.
        if (f.floatValue() == 0.1f && releasePending) {
            startReleaseAnimation(view);
        }
    }

    private boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getAction();
        // Action 0 is logged as down, actions 1 and 3 take the up branch, and all other actions
        // are ignored.
        if (action == 0) {
            releasePending = false;
            if (releaseAnimator != null) {
                // Stops a fade-out that is still running, so it cannot overwrite the alpha of the
                // new press.
                releaseAnimator.cancel();
            }
            startPressAnimation(view);
            Logger2.debug("action down");
        } else if (action != 1 && action != 3) {
        } else {
            Logger2.debug("action up");
            ValueAnimator valueAnimator = pressAnimator;
            // While the rise is running, the fall is deferred to onPressUpdate instead of starting
            // on top of it.
            if (valueAnimator != null && valueAnimator.isRunning()) {
                releasePending = true;
            } else {
                startReleaseAnimation(view);
            }
        }
        return false;
    }

    @Override
    public void apply(final View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            int i = 0;
            while (true) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (i >= viewGroup.getChildCount()) {
                    break;
                }
                View childView = viewGroup.getChildAt(i);
                // Only direct children are checked, and the search stops at the first match; if no
                // ripple view is found, no listener is installed.
                if (viewGroup.getChildAt(i) instanceof RippleHostView) {
                    rippleView = (RippleHostView) childView;
                    break;
                }
                i++;
            }
        }
        if (rippleView == null) {
            return;
        }
        view.setOnTouchListener(new ForwardingTouchListener(this));
    }

    public boolean handleTouch(View view, MotionEvent event) {
        onTouchEvent(view, event);
        return false;
    }
}
