/*
 * Collects popup settings in a fluent builder and turns them into a PopupView placed at the bottom
 * of a host layout. Every setter writes into one Params object. show() reads it, resolves unset
 * values per type and creates and attaches the view through createPopup and findParentGroup. It
 * then lets PopupViews inflate the type's layout into params.customView, configures the popup and
 * wires listeners and show and dismiss animator sets from PopupAnimations. show() writes resolved
 * values back into Params. The installed show-animation and dismiss callbacks read Params when
 * they fire.
 */
package app.popup2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.oplus.anim.EffectiveAnimationView;

import java.util.ArrayList;
import java.util.List;

import com.oplus.game.empowerment.folder.R;

public class PopupBuilder {

    /**
     * Type values for the dialog layout (1) and the list layout (2); show() itself switches on
     * literal numbers, and 0, the default, selects the animated layout.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    /**
     * Single settings holder that every setter mutates and that show(), the layout binders and the
     * installed callbacks read for as long as the builder lives.
     */
    private final Params params = new Params();

    /**
     * Creates a hidden popup for ps.anchorView's window, placed at the bottom centre of the host
     * and lifted by bottomMargin. ps.anchorView must sit inside a CoordinatorLayout or
     * FrameLayout; otherwise findParentGroup yields null and this throws IllegalArgumentException.
     * The popup is added to the host only when no other PopupView there is visible; otherwise it
     * is returned without being added.
     */
    @NonNull
    public static PopupView createPopup(@NonNull final PopupBuilder.Params ps, int bottomMargin) {

        final View view = ps.anchorView;

        ViewGroup parent = findParentGroup(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        PopupView popupView = new PopupView(view.getContext());
        // The host is handed to the popup whether or not addView runs below.
        popupView.setParent(parent);

        ViewGroup.MarginLayoutParams layoutParams;

        // Gravity is set through the host's own LayoutParams class so that bottom-centre placement
        // is honoured; the bottom margin then lifts the popup off the edge.
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams = lp;
        } else if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams = lp;
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.bottomMargin = bottomMargin;

        // Types 1, 2 and 3 get a transparent popup because their binders give the inflated panel
        // panel_background; type 0 and any other type use popup_background.
        if (ps.type == PopupBuilder.TYPE_FIRST || ps.type == PopupBuilder.TYPE_SECOND || ps.type == 3) {
            popupView.setBackground(null);
        } else {
            popupView.setBackgroundResource(R.drawable.popup_background);
        }

        // Starts GONE, which also keeps it from counting as visible in the scan below.
        popupView.setVisibility(View.GONE);

        // Only attach the new popup when no other popup is currently visible in the parent
        boolean isContain = false;
        // PopupViews that are GONE do not block. Example: one visible popup already in the host
        // means this one is returned but not added.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View childAt = parent.getChildAt(i);
            if (childAt instanceof PopupView) {
                if (childAt.getVisibility() != View.GONE) {
                    isContain = true;
                    break;
                }
            }
        }
        if (!isContain) {
            parent.addView(popupView, layoutParams);
        }

        return popupView;
    }

    /**
     * Static accessor used by the anonymous show-animation listener in show() to reach this
     * builder's Params.
     */
    public static PopupBuilder.Params getParams(PopupBuilder popupBuilder) {
        return popupBuilder.params;
    }

    // Walks up the hierarchy: a CoordinatorLayout or the content frame wins, else the outermost FrameLayout
    @Nullable
    public static ViewGroup findParentGroup(View view) {
        // Holds the most recent plain FrameLayout seen; because the walk goes upward, the last one
        // kept is the outermost. A null view, or a chain with no CoordinatorLayout or FrameLayout,
        // returns null.
        FrameLayout frameLayout = null;
        while (true) {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                frameLayout = (FrameLayout) view;
            }

            if (view != null) {
                ViewParent parent = view.getParent();
                // The walk ends at the root, whose parent is a ViewParent that is not a View.
                view = (parent instanceof View) ? (View) parent : null;
            } else {
                view = null;
            }

            if (view == null) {
                return frameLayout;
            }
        }
    }

    /**
     * Set by show() as the click listener of the popup's content view; contentClickListener is
     * looked up at click time, and clicks do nothing when it is null.
     */
    private void dispatchContentClick(View v) {
        if (params.contentClickListener != null) {
            params.contentClickListener.onClick(v);
        }
    }

    /**
     * Dismiss callback installed by show(). It notifies the user listener first, then, for type 0,
     * clears the animation on anim_view of the layout bound by bindAnimLayout. The cast relies on
     * popup being the PopupView that show() created.
     */
    private void onDismissed(Popup popup) {
        if (params.dismissListener != null) {
            params.dismissListener.onDismiss(popup);
        }
        if (params.type == 0) {
            EffectiveAnimationView animView = ((View) popup).findViewById(R.id.anim_view);
            animView.clearAnimation();
        }
    }

    /**
     * Any value other than Integer.MIN_VALUE, including 0 or negatives, is used as is; MIN_VALUE
     * leaves show() to pick a dimension for the type.
     */
    public PopupBuilder setBottomMargin(int bottomMargin) {
        params.bottomMargin = bottomMargin;
        return this;
    }

    /**
     * Read only by the list layout: 1 gives a square icon, 2 a wide one, and any other value hides
     * the icon.
     */
    public PopupBuilder setIconStyle(int iconStyle) {
        params.iconStyle = iconStyle;
        return this;
    }

    public PopupBuilder setContentClickListener(View.OnClickListener onClickListener) {
        params.contentClickListener = onClickListener;
        return this;
    }

    public PopupBuilder setShowAnimListener(Popup.ShowAnimListener showAnimListener) {
        params.showAnimListener = showAnimListener;
        return this;
    }

    public PopupBuilder setShowListener(Popup.ShowListener showListener) {
        params.showListener = showListener;
        return this;
    }

    public PopupBuilder setMessage(CharSequence charSequence) {
        params.message = charSequence;
        return this;
    }

    public PopupBuilder setTitle(CharSequence charSequence) {
        params.title = charSequence;
        return this;
    }

    public PopupBuilder setImage(Drawable drawable) {
        params.image = drawable;
        return this;
    }

    /**
     * 0 is the animated layout, 1 the dialog, 2 the list and 3 the list without its header; any
     * other value binds no layout, so the content must come from setCustomView.
     */
    public PopupBuilder setType(int type) {
        params.type = type;
        return this;
    }

    /**
     * Only the default type keeps this value, because show() overwrites width with a dimension and
     * height with WRAP_CONTENT for types 0 to 3.
     */
    public PopupBuilder setWidth(int width) {
        params.width = width;
        return this;
    }

    /**
     * Needed by show(): its resources supply the default bottom margin, and createPopup takes the
     * host and Context from it.
     */
    public PopupBuilder setAnchorView(View view) {
        params.anchorView = view;
        return this;
    }

    public PopupBuilder setPositiveClickListener(View.OnClickListener onClickListener) {
        params.positiveListener = onClickListener;
        return this;
    }

    public PopupBuilder setButtonText(CharSequence charSequence) {
        params.buttonText = charSequence;
        return this;
    }

    /**
     * Animators accumulate in call order in a list created on first use; a non-empty list replaces
     * the default dismiss set built in show().
     */
    public PopupBuilder addDismissAnim(final ValueAnimator animator) {
        if (params.dismissAnimSet == null)
            params.dismissAnimSet = new ArrayList<>();
        params.dismissAnimSet.add(animator);
        return this;
    }

    /**
     * Same as addDismissAnim, for the show set.
     */
    public PopupBuilder addShowAnim(final ValueAnimator animator) {
        if (params.showAnimSet == null)
            params.showAnimSet = new ArrayList<>();
        params.showAnimSet.add(animator);
        return this;
    }

    public PopupBuilder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    /**
     * show() passes this to the popup every time, even when auto dismiss is off; the default is
     * 2000.
     */
    public PopupBuilder setAutoDismissTime(long time) {
        params.autoDismissTime = time;
        return this;
    }

    /**
     * Builds, configures and returns the popup. Each case resolves an unset bottom margin from a
     * dimension for its type, creates the view, binds the type's layout into params.customView and
     * fixes the size. Example: type 3 with no margin set takes list_bottom_margin, sets hideLayout
     * so bindListLayout hides the header, and uses popup_width. Because Params is mutated, a
     * second show() keeps the resolved margin and hideLayout stays true.
     */
    public PopupView show() {
        PopupView popup;
        switch (params.type) {
            case 0:
                if (params.bottomMargin == Integer.MIN_VALUE) {
                    params.bottomMargin = params.anchorView.getResources().getDimensionPixelSize(R.dimen.popup_bottom_margin);
                }
                // The popup is created before binding because each binder inflates with the
                // popup's Context.
                popup = createPopup(params, params.bottomMargin);
                PopupViews.bindAnimLayout(params, popup);
                params.width = popup.getContext().getResources().getDimensionPixelSize(R.dimen.anim_popup_width);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;

            case 1:
                if (params.bottomMargin == Integer.MIN_VALUE) {
                    params.bottomMargin = params.anchorView.getResources().getDimensionPixelSize(R.dimen.dialog_bottom_margin);
                }
                popup = createPopup(params, params.bottomMargin);
                PopupViews.bindDialogLayout(params, popup);
                params.width = popup.getContext().getResources().getDimensionPixelSize(R.dimen.popup_width);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;

            case 2:
            case 3:
                if (params.bottomMargin == Integer.MIN_VALUE) {
                    params.bottomMargin = params.anchorView.getResources().getDimensionPixelSize(R.dimen.list_bottom_margin);
                }
                popup = createPopup(params, params.bottomMargin);
                if (params.type == 3) {
                    params.hideLayout = true;
                }
                PopupViews.bindListLayout(params, popup);
                params.width = popup.getContext().getResources().getDimensionPixelSize(R.dimen.popup_width);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;

            default:
                if (params.bottomMargin == Integer.MIN_VALUE) {
                    params.bottomMargin = params.anchorView.getResources().getDimensionPixelSize(R.dimen.popup_bottom_margin);
                }
                popup = createPopup(params, params.bottomMargin);
                // The default type binds nothing, so content and size come only from
                // setCustomView, setWidth and setHeight.
                break;
        }

        popup.setTouchSlidable(params.touchSlidable);

        // Size and the bound or custom view are handed over before init() is called.
        popup.setWidth(params.width);
        popup.setHeight(params.height);
        popup.setView(params.customView);
        popup.init();

        // Only true is pushed; with false the popup keeps its own setting. The two animation flags
        // below likewise push only false.
        if (params.autoDismiss) {
            popup.setAutoDismiss(true);
        }

        popup.setPressFeedBack(params.pressFeedback);

        popup.setAutoDismissTime(params.autoDismissTime);

        // For the built-in layouts this is the inflated root, so a tap anywhere on the panel that
        // no child consumes reaches contentClickListener.
        popup.getCustomView().setOnClickListener(this::dispatchContentClick);

        if (!params.dismissWithAnim) {
            popup.setDismissWithAnim(false);
        }

        if (!params.showWithAnim) {
            popup.setShowWithAnim(false);
        }

        if (params.showListener != null) {
            popup.setOnShowListener(params.showListener);
        }

        // Always installed. It forwards both events to the user's showAnimListener, read from
        // Params when each event fires, and for type 0 it also invokes E() on the animated
        // layout's anim_view after the show event.
        popup.setOnShowAnimListener(new Popup.ShowAnimListener() {
            @Override
            public void onAnimShow(Popup popup, Animator animation) {
                if (getParams(PopupBuilder.this).showAnimListener != null) {
                    getParams(PopupBuilder.this).showAnimListener.onAnimShow(popup, animation);
                }
                if (getParams(PopupBuilder.this).type == 0) {
                    EffectiveAnimationView animView = ((View) popup).findViewById(R.id.anim_view);
                    animView.E();
                }
            }

            @Override
            public void onAnimDismiss(Popup popup, Animator animation) {
                if (getParams(PopupBuilder.this).showAnimListener != null) {
                    getParams(PopupBuilder.this).showAnimListener.onAnimDismiss(popup, animation);
                }
            }
        });

        // Dismissal always goes through onDismissed, so the type 0 cleanup runs even when no user
        // dismiss listener is set.
        popup.setOnDismissListener(PopupBuilder.this::onDismissed);

        if (params.dismissAnimListener != null) {
            popup.setOnDismissAnimListener(params.dismissAnimListener);
        }

        // A custom list replaces the default set entirely; a null or empty list, for example when
        // addShowAnim was never called, falls back to the default set built from Params. The
        // dismiss set below follows the same rule.
        popup.setShowAnimSet(
                params.showAnimSet != null && params.showAnimSet.size() > 0
                        ? PopupAnimations.createAnimSet(params.showAnimSet, popup)
                        : PopupAnimations.createDefaultShowSet(params, popup));
        popup.setDismissAnimSet(
                params.dismissAnimSet != null && params.dismissAnimSet.size() > 0
                        ? PopupAnimations.createAnimSet(params.dismissAnimSet, popup)
                        : PopupAnimations.createDefaultDismissSet(params, popup));

        return popup;
    }

    public PopupBuilder setHideLayout(boolean hideLayout) {
        params.hideLayout = hideLayout;
        return this;
    }

    public PopupBuilder setIcon(Drawable icon) {
        params.icon = icon;
        return this;
    }

    public PopupBuilder setBackgroundDrawable(Drawable background) {
        params.background = background;
        return this;
    }

    public PopupBuilder setSubtitle(CharSequence subtitle) {
        params.subtitle = subtitle;
        return this;
    }

    public PopupBuilder setCustomView(View customView) {
        params.customView = customView;
        return this;
    }

    public PopupBuilder setDismissAnimListener(Popup.DismissAnimListener listener) {
        params.dismissAnimListener = listener;
        return this;
    }

    public PopupBuilder setDismissListener(Popup.DismissListener listener) {
        params.dismissListener = listener;
        return this;
    }

    public PopupBuilder setHeight(int height) {
        params.height = height;
        return this;
    }

    public PopupBuilder setAnimation(@RawRes int res) {
        params.animRes = res;
        return this;
    }

    public PopupBuilder setAutoDismiss(boolean autoDismiss) {
        params.autoDismiss = autoDismiss;
        return this;
    }

    public PopupBuilder setDismissWithAnim(boolean enable) {
        params.dismissWithAnim = enable;
        return this;
    }

    public PopupBuilder setPressFeedback(boolean pressFeedback) {
        params.pressFeedback = pressFeedback;
        return this;
    }

    public PopupBuilder setShowWithAnim(boolean show) {
        params.showWithAnim = show;
        return this;
    }

    public PopupBuilder setTouchSlidable(boolean touchSlidable) {
        params.touchSlidable = touchSlidable;
        return this;
    }

    /**
     * Plain mutable settings read directly by the builder, the PopupViews binders and
     * PopupAnimations.
     */
    public static class Params {

        /**
         * Selects the layout in show(); 0, the default, is the animated layout.
         */
        public int type = 0;
        /**
         * Content handed to the popup. The layout binders overwrite it with their inflated root,
         * so for types 0 to 3 a view from setCustomView is replaced.
         */
        public View customView;
        public Popup.DismissAnimListener dismissAnimListener;
        public Popup.ShowListener showListener;
        public Popup.ShowAnimListener showAnimListener;
        public Popup.DismissListener dismissListener;
        public boolean showWithAnim = true;
        public boolean dismissWithAnim = true;
        public View.OnClickListener contentClickListener;
        public View anchorView;
        public CharSequence title;
        public CharSequence subtitle;
        public CharSequence message;
        public CharSequence buttonText;
        public View.OnClickListener positiveListener;
        public Drawable icon;
        /**
         * Applied to the close button of the dialog and animated layouts, not to the popup itself.
         */
        public Drawable background;
        public Drawable image;
        /**
         * Integer.MIN_VALUE marks "not set"; show() replaces it with a dimension for the type.
         */
        public int bottomMargin = Integer.MIN_VALUE;
        public boolean cancelable = true;
        public boolean autoDismiss = false;
        public long autoDismissTime = 2000;
        public List<ValueAnimator> showAnimSet;
        public List<ValueAnimator> dismissAnimSet;
        /**
         * Hides the list header; show() forces it to true for type 3.
         */
        public boolean hideLayout = false;
        public boolean pressFeedback = true;
        /**
         * Raw animation for the animated layout; only values above 0 are used, otherwise icon is
         * shown.
         */
        public @RawRes
        int animRes;
        public int iconStyle = 1;
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public boolean touchSlidable = false;

    }
}
