/*
 * Drives one popup card through show and dismiss. show runs only while the view has a parent; it
 * plays the show set and may post a timed dismiss. dismiss cancels a running show set and plays
 * the dismiss set, then finishDismiss hides the card, detaches it and tells the listener. The
 * showing and dismissing flags make repeated calls do nothing. The intercept and touch handlers
 * share downY and dragging for the drag-to-close gesture.
 */
package app.popup2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import animation.ScaleTouchEffect;

/**
 * The card PopupBuilder places in a parent: it holds one content view, plays its show and dismiss
 * animator sets, can close itself after a delay, and, when touch-slidable, closes when dragged
 * down by a third of its height. A popup that was not added to its parent (another one was
 * showing) never shows.
 */
public class PopupView extends FrameLayout implements Popup {

    private ViewGroup parentGroup;

    private View customView;

    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    private boolean touchSlidable;

    private boolean autoDismiss;

    /**
     * Delay in ms, used only when autoDismiss is set.
     */
    private long autoDismissTime = 2000L;

    private boolean pressFeedBack;

    private boolean showWithAnim = true;

    private boolean dismissWithAnim = true;

    private AnimatorSet showAnimSet;

    private AnimatorSet dismissAnimSet;

    private ShowListener showListener;

    private ShowAnimListener showAnimListener;

    private DismissListener dismissListener;

    private DismissAnimListener dismissAnimListener;

    private boolean showing;

    private boolean dismissing;

    private float downY;

    private boolean dragging;

    /**
     * Kept as a single instance so removeCallbacks can find and cancel the posted dismiss.
     */
    private final Runnable autoDismissRunnable = this::dismiss;

    public PopupView(Context context) {
        super(context);
    }

    public void setParent(ViewGroup parent) {
        this.parentGroup = parent;
    }

    public ViewGroup getParentGroup() {
        return parentGroup;
    }

    public void setTouchSlidable(boolean touchSlidable) {
        this.touchSlidable = touchSlidable;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setView(View view) {
        this.customView = view;
    }

    /** Puts the content view in and applies the size. */
    public void init() {
        // The content is detached from any earlier parent first, since addView refuses a view that
        // already has one.
        removeAllViews();
        if (customView != null) {
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The stored width and height are applied only once the card has layout params. Before
        // that they are just kept, so init must run again after the card gets params.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setAutoDismissTime(long autoDismissTime) {
        this.autoDismissTime = autoDismissTime;
    }

    /** With feedback on, the content shrinks a little while pressed. */
    public void setPressFeedBack(boolean pressFeedBack) {
        this.pressFeedBack = pressFeedBack;
        // Only the current content view is affected, so call this after setView. Turning feedback
        // off clears whatever touch listener the content has.
        if (customView != null) {
            if (pressFeedBack) {
                new ScaleTouchEffect().apply(customView);
            } else {
                customView.setOnTouchListener(null);
            }
        }
    }

    public boolean isPressFeedBack() {
        return pressFeedBack;
    }

    public void setShowWithAnim(boolean showWithAnim) {
        this.showWithAnim = showWithAnim;
    }

    public void setDismissWithAnim(boolean dismissWithAnim) {
        this.dismissWithAnim = dismissWithAnim;
    }

    public void setShowAnimSet(AnimatorSet showAnimSet) {
        this.showAnimSet = showAnimSet;
    }

    public void setDismissAnimSet(AnimatorSet dismissAnimSet) {
        this.dismissAnimSet = dismissAnimSet;
    }

    public void setOnShowListener(ShowListener listener) {
        this.showListener = listener;
    }

    public void setOnShowAnimListener(ShowAnimListener listener) {
        this.showAnimListener = listener;
    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnDismissAnimListener(DismissAnimListener listener) {
        this.dismissAnimListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public View getCustomView() {
        return customView;
    }

    @Override
    public void show() {
        // A card never added to a parent, or one already showing, returns here without calling any
        // listener.
        if (showing || getParent() == null) {
            return;
        }
        showing = true;
        dismissing = false;
        setVisibility(View.VISIBLE);
        if (showListener != null) {
            showListener.onShow(this);
        }
        if (showWithAnim && showAnimSet != null) {
            // A new listener is added to the set on each show. It removes itself at the end, so a
            // reused set does not pile up callbacks.
            showAnimSet.addListener(new AnimatorListenerAdapter() {
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancel is followed by end, so this flag keeps a canceled show from also
                    // reporting onAnimShow.
                    canceled = true;
                    if (showAnimListener != null) {
                        showAnimListener.onAnimDismiss(PopupView.this, animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeListener(this);
                    if (!canceled && showAnimListener != null) {
                        showAnimListener.onAnimShow(PopupView.this, animation);
                    }
                }
            });
            showAnimSet.start();
        } else if (showAnimListener != null) {
            // Without an animation, the show is reported at once with a null animator.
            showAnimListener.onAnimShow(this, null);
        }
        if (autoDismiss) {
            // Clearing first keeps only one timed dismiss pending.
            removeCallbacks(autoDismissRunnable);
            postDelayed(autoDismissRunnable, autoDismissTime);
        }
    }

    @Override
    public void dismiss() {
        // Ignored when hidden or already closing, so a timer and a drag cannot dismiss twice.
        if (!showing || dismissing) {
            return;
        }
        dismissing = true;
        removeCallbacks(autoDismissRunnable);
        // Stopping the show set runs its cancel path, which reports onAnimDismiss to the show-anim
        // listener.
        if (showAnimSet != null && showAnimSet.isRunning()) {
            showAnimSet.cancel();
        }
        if (dismissWithAnim && dismissAnimSet != null) {
            if (dismissAnimListener != null) {
                dismissAnimListener.onDismissStart(this, dismissAnimSet);
            }
            dismissAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeListener(this);
                    if (dismissAnimListener != null) {
                        dismissAnimListener.onDismissEnd(PopupView.this, animation);
                    }
                    finishDismiss();
                }
            });
            dismissAnimSet.start();
        } else {
            finishDismiss();
        }
    }

    private void finishDismiss() {
        // Both flags are cleared before detaching, so the card can be shown again once it is
        // re-added.
        showing = false;
        dismissing = false;
        setVisibility(View.GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchSlidable) {
            return super.onInterceptTouchEvent(ev);
        }
        // Down records the start point but lets children take the gesture. Only a downward move
        // past the touch slop is intercepted, so taps and upward moves reach the content.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getRawY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchSlidable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event. Returning true keeps the rest of the
                // gesture here.
                downY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // The card follows the finger downward only, since translation is clamped at 0.
                setTranslationY(Math.max(0f, ev.getRawY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A third of the height decides. With a height of 300 px, a 120 px drag dismisses
                // and a 90 px drag animates back to 0.
                if (dragging && getTranslationY() > getHeight() / 3f) {
                    dismiss();
                } else {
                    animate().translationY(0f).start();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
