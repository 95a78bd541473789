/*
 * Shows a tooltip bubble in a PopupWindow next to an anchor view, with a pointing arrow, an
 * optional close button and a scale-and-fade animation. applyStyle builds the view tree from theme
 * attributes: a FrameLayout container holding the inflated content view, plus an arrow ImageView
 * added on each show. Each show runs one chain in order: resolve the position, read the visible
 * window frame and anchor bounds in screen coordinates, measureContent sizes the window,
 * computeLocation sets offset, attachContent adds the arrow, computeArrowPivot sets the animation
 * origin, and only then is the window shown at offset. While the popup is visible, a layout
 * listener on the root view reruns that chain through refreshPosition, and dismiss plays the hide
 * animation before closing the window.
 */
package app.ui.tooltip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.coordinatorlayout.widget.ViewGroupUtils;
import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.anim.EaseInterpolator;
import animation.DisplayUtil;
import app.util.FontUtils;
import app.ui.theme.ThemeUtils;
import app.ui.view.ViewAnimator;
import com.oplus.game.empowerment.folder.R;

/**
 * Extends PopupWindow so that dismiss can be overridden to animate. The window's own width and
 * height serve as the measured content size that every geometry method reads back.
 */
public class TooltipPopup extends PopupWindow {

    /**
     * Duration in milliseconds shared by the show and hide animation sets.
     */
    public static final int ANIMATION_DURATION = 300;
    private static final float ALPHA_HIDDEN = 0.0f;
    private static final float ALPHA_VISIBLE = 1.0f;
    /**
     * Both animations scale between this factor and full size around the pivot from
     * computeArrowPivot, so the bubble grows from and shrinks toward the anchor side.
     */
    private static final float SCALE_SMALL = 0.8f;
    private static final float PIVOT_HALF = 0.5f;

    /**
     * Style values for applyStyle: MODE_PLAIN reads the plain tooltip theme and shows the close
     * button, and any other value reads the detail theme and hides it.
     */
    public static final int MODE_PLAIN = 0;
    public static final int MODE_CLOSABLE = 1;

    /**
     * Position values are only ever compared with ==, never combined as flags.
     * POSITION_TOP_ALIGNED and POSITION_AUTO_LEFT are turned into POSITION_LEFT or POSITION_RIGHT
     * from the anchor's layout direction before any geometry uses them.
     */
    public static final int POSITION_DEFAULT = 4;
    public static final int POSITION_LEFT = 8;
    public static final int POSITION_RIGHT = 16;

    public static final int POSITION_TOP_ALIGNED = 32;
    public static final int POSITION_AUTO_LEFT = 64;

    /**
     * computeLocation puts a POSITION_ABOVE popup below the anchor whenever the space below fits
     * it, and above the anchor only otherwise.
     */
    public static final int POSITION_ABOVE = 128;

    /**
     * These four are stored by positionOn so that refreshPosition can replay the last placement
     * unchanged.
     */
    private boolean overlapAnchor;
    /**
     * Receives positionOn's last argument, playAnimation; when it is true, the arrow gets no
     * counter-shift for offsetX and offsetY.
     */
    private boolean fixedPosition;
    private int offsetX;
    private int offsetY;

    private final Context context;
    private View anchorView;
    private View rootView;
    private ViewGroup contentView;
    private TextView messageView;
    private ImageView closeButton;
    /**
     * Current position value. measureContent may overwrite it with POSITION_DEFAULT, and that
     * fallback then persists into later refreshes.
     */
    private int position;
    //all animations initializers
    private Interpolator interpolator;
    /**
     * Fractions of the container size used as the pivot of both scale animations;
     * computeArrowPivot sets them.
     */
    private float pivotXFraction;
    private float pivotYFraction;

    /**
     * The constructor's style argument, kept so that refreshStyle reloads the same theme family.
     */
    private int style;
    private Drawable arrowAbove;
    private Drawable arrowBelow;
    private Drawable arrowLeft;
    private Drawable arrowRight;
    /**
     * Theme dimension added to the arrow's margins so that the arrow can reach into the bubble's
     * padding band.
     */
    private int arrowOffset;
    private ColorStateList textColor;

    /**
     * Visible display frame of the root view, clipped to the root's visible rectangle; placement
     * keeps the popup within it.
     */
    private Rect windowFrame;
    /**
     * The anchor's global visible bounds, shifted by the root view's screen location in positionOn
     * or showInPlace.
     */
    private Rect anchorRect;
    private Rect parentRect;
    /**
     * Theme padding around the bubble, with left and right swapped in right-to-left layout. It is
     * subtracted from the location and enters getContentWidth and getContentHeight.
     */
    private Rect padding;

    /**
     * True from the start of the hide animation until it ends; dismiss uses it to close at once on
     * a repeated call.
     */
    private boolean animating;

    /**
     * Set by addArrow: true when the arrow uses arrowAbove or arrowRight, false for arrowBelow or
     * arrowLeft. Style refreshes read it to pick the replacement drawable.
     */
    private boolean arrowShown;
    private ImageView arrowView;
    private ScrollView scrollView;
    private ViewGroup contentContainer;
    /**
     * Window position passed to showAtLocation and update. positionOn adds the caller offsets to
     * it as its last step.
     */
    private final Point offset = new Point();
    /**
     * Used to save the offset between the screen location and the window location
     * of the root view.
     */
    private int[] rootWindowOffset;
    /**
     * Reusable buffer that holds the root view's screen location and then its window location in
     * computeLocation.
     */
    private final int[] rootLocation = new int[2];

    private CloseListener closeListener;

    public TooltipPopup(Context context) {
        this(context, MODE_PLAIN);
    }

    /**
     * The Rect and array are created before applyStyle, which reads the theme and builds every
     * view.
     */
    public TooltipPopup(Context context, int style) {
        windowFrame = new Rect();
        this.position = POSITION_DEFAULT;
        rootWindowOffset = new int[2];
        this.context = context;
        applyStyle(style);
    }

    @Deprecated
    public TooltipPopup(Window window) {
        this(window, MODE_PLAIN);
    }

    @Deprecated
    public TooltipPopup(Window window, int style) {
        windowFrame = new Rect();
        this.position = POSITION_DEFAULT;
        rootWindowOffset = new int[2];
        this.context = window.getContext();
        applyStyle(style);
    }

    /**
     * Contains the logic of dynamic arrangement.
     * It decides where to put the popup.
     *
     * @param anchorRect {@link Rect} for the anchor view.
     */
    private void computeLocation(Rect anchorRect) {
        // l and t are in screen coordinates until the final step converts them into the root
        // window's space.
        int l = 0, t = 0;
        switch (position) {
            case POSITION_ABOVE:
                // Centres the popup horizontally on the anchor but pulls it left so its right edge
                // stays inside windowFrame. The left edge is only limited by the final clamp to 0.
                l = Math.min(anchorRect.centerX() - getContentWidth() / 2, windowFrame.right - getContentWidth());
                int spaceAbove = anchorRect.top - windowFrame.top;
                int spaceBelow = windowFrame.bottom - anchorRect.bottom;
                final int height = getContentHeight();
                // Below is tried first here: with 200px free below and a 150px popup, t becomes
                // the anchor's bottom. If neither side fits, the larger side wins and the window
                // height is cut down to that space.
                if (spaceBelow < height) {
                    if (spaceAbove >= height) {
                        t = anchorRect.top - height;
                    } else {
                        if (spaceAbove > spaceBelow) {
                            t = windowFrame.top;
                            setHeight(spaceAbove);
                        } else {
                            t = anchorRect.bottom;
                            setHeight(spaceBelow);
                        }
                    }
                } else {
                    t = anchorRect.bottom;
                }
                break;
            // POSITION_LEFT, POSITION_RIGHT and any other value place the popup beside the anchor:
            // to its left for POSITION_RIGHT and to its right otherwise. It is centred on the
            // anchor's middle, corrected by half the difference between top and bottom content
            // padding.
            default:
                final int mid = anchorRect.centerY();
                final int h = getContentHeight();
                l = position == POSITION_RIGHT ? anchorRect.left - getContentWidth() : anchorRect.right;
                // Example: mid 500, h 200, paddingTop 20, paddingBottom 10 gives t = 500 - 210/2 =
                // 395.
                t = mid - (h + contentView.getPaddingTop() - contentView.getPaddingBottom()) / 2;
                break;
            case POSITION_DEFAULT:
                l = Math.min(anchorRect.centerX() - getContentWidth() / 2, windowFrame.right - getContentWidth());
                spaceAbove = anchorRect.top - windowFrame.top;
                spaceBelow = windowFrame.bottom - anchorRect.bottom;
                final int hei = getContentHeight();
                // Above is tried first: spaceAbove 300 and a 150px popup give t = anchor top -
                // 150. Otherwise the popup goes below if it fits there, else to the larger side
                // with its height clipped to that space.
                if (spaceAbove >= hei) {
                    t = anchorRect.top - hei;
                } else if (spaceBelow < hei) {
                    if (spaceAbove > spaceBelow) {
                        t = windowFrame.top;
                        setHeight(spaceAbove);
                    } else {
                        t = anchorRect.bottom;
                        setHeight(spaceBelow);
                    }
                } else {
                    t = anchorRect.bottom;
                }
                break;
        }
        // The root view's screen-minus-window difference is stored in rootWindowOffset because
        // addArrow and computeArrowPivot need the same correction.
        rootView.getRootView().getLocationOnScreen(rootLocation);
        int rootScreenX = rootLocation[0];
        int rootScreenY = rootLocation[1];
        rootView.getRootView().getLocationInWindow(rootLocation);
        int rootWindowX = rootLocation[0];
        int rootWindowY = rootLocation[1];
        rootWindowOffset[0] = rootScreenX - rootWindowX;
        rootWindowOffset[1] = rootScreenY - rootWindowY;
        // Converts to window coordinates and shifts by the theme padding, clamping negatives to 0.
        // Example: l 300, offset 0 and padding.left 16 give x 284.
        offset.set(Math.max(0, l - rootWindowOffset[0] - padding.left),
                Math.max(0,t - rootWindowOffset[1] - padding.top));
    }

    /**
     * Attach a layout listener on the root view of the anchor.
     */
    private void attachLayoutListener() {
        // Removing first keeps a single registration when the popup is repositioned or shown
        // again.
        detachLayoutListener();
        rootView.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Measure the size of the content.
     * If it could not fit, re-measure it with POSITION_DEFAULT
     */
    private void measureContent() {
        // The width budget is the theme max width plus the content view's horizontal padding. Side
        // positions also cap it at the free space on one side: left of the anchor for
        // POSITION_RIGHT, right of it for POSITION_LEFT.
        final int defaultMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.tooltip_max_width);
        final int paddingLeftRight = this.contentView.getPaddingLeft() + defaultMaxWidth + this.contentView.getPaddingRight();
        int widthSize = paddingLeftRight;
        switch (position) {
            case POSITION_RIGHT:
                widthSize = Math.min(anchorRect.left - windowFrame.left, paddingLeftRight);
                break;
            case POSITION_LEFT:
                widthSize = Math.min(windowFrame.right - anchorRect.right, paddingLeftRight);
                break;
            default:
                break;
        }
        // The budget is never wider than the clipped window frame.
        widthSize = Math.min(windowFrame.right - windowFrame.left, widthSize);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        // The text's max width is the budget minus content padding and the scroll view's margins.
        // Example: budget 400, padding 16+16 and margins 8+8 give 352.
        messageView.setMaxWidth(widthSize - this.contentView.getPaddingLeft() - this.contentView.getPaddingRight() - params.leftMargin - params.rightMargin);
        // UNSPECIFIED lets the content report its natural size under that text limit. The window
        // size is then set from it, and the location code reads it back through getWidth and
        // getHeight.
        this.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        widthSize = Math.min(this.contentView.getMeasuredWidth(), widthSize);
        setWidth(widthSize);
        setHeight(this.contentView.getMeasuredHeight());
        //check if it is off screen
        final int mid = anchorRect.centerY();
        final int h = getContentHeight();
        final int top = mid - (h + this.contentView.getPaddingTop() - this.contentView.getPaddingBottom()) / 2;
        //re-measure with the default parameter
        if (top + getContentHeight() >= windowFrame.bottom) {
            // The fallback overwrites the stored position, so computeLocation, addArrow and later
            // refreshes treat the popup as POSITION_DEFAULT. The width is re-measured without any
            // side cap.
            position = POSITION_DEFAULT;
            final int width = context.getResources().getDimensionPixelSize(R.dimen.tooltip_max_width);
            final int paddingLeftRightDef = contentView.getPaddingLeft() + width + contentView.getPaddingRight();
            widthSize = paddingLeftRightDef;
            widthSize = Math.min(windowFrame.right - windowFrame.left, widthSize);
            messageView.setMaxWidth(widthSize - contentView.getPaddingLeft() - contentView.getPaddingRight() - params.leftMargin - params.rightMargin);
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            widthSize = Math.min(contentView.getMeasuredWidth(), widthSize);
            setWidth(widthSize);
            setHeight(contentView.getMeasuredHeight());
        }
    }

    /**
     * Detach a layout listener added by {@link #attachLayoutListener()}.
     */
    private void detachLayoutListener() {
        // Called before each attach and when the window hides, so the listener only runs while a
        // placement is live.
        rootView.removeOnLayoutChangeListener(layoutChangeListener);
    }

    // Listeners
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only real changes to the root view's bounds while the popup is visible trigger a
            // re-layout. Equal rectangles return early, so a layout pass that leaves the bounds
            // unchanged does no work.
            final Rect newRect = new Rect(left, top, right, bottom);
            Rect oldRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
            if (!isShowing() || newRect.equals(oldRect)) {
                return;
            }
            final View anchor = anchorView;
            if (anchor == null) {
                return;
            }
            // Replays the saved placement and moves the open window to the new offset and size.
            refreshPosition();
        }
    };

    private PopupWindow.OnDismissListener dismissListener =
            new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Removes content and arrow so that the next show starts from an empty
                    // container.
                    contentContainer.removeAllViews();
                }
            };

    // drawing code
    private void addArrow(Rect anchorRect, int arrowXOffset, int arrowYOffset) {
        // Vertical placements keep only the horizontal correction and side placements only the
        // vertical one, because the arrow slides along a single edge.
        if (position == POSITION_ABOVE || position == POSITION_DEFAULT) {
            arrowYOffset = 0;
        } else {
            arrowXOffset = 0;
        }
        // A new arrow view is made on every call; attachContent's removeAllViews has already
        // dropped the previous one.
        arrowShown = false;
        arrowView = new ImageView(context);
        FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        if (position == POSITION_DEFAULT || position == POSITION_ABOVE) {
            int[] loc = new int[2];
            rootView.getRootView().getLocationOnScreen(loc);
            int rootScreenX = loc[0];
            rootView.getRootView().getLocationInWindow(loc);
            int rootWindowX = loc[0];
            // The same screen-minus-window correction as rootWindowOffset[0], recomputed here.
            int overlapsAnchorAdjustedOffset = rootScreenX - rootWindowX;
            //adds some margin
            arrowParams.leftMargin = anchorRect.centerX() - offset.x - overlapsAnchorAdjustedOffset
                    - arrowAbove.getIntrinsicWidth() / 2 + arrowXOffset;
            // The arrow is centred on the anchor's middle in container coordinates, and the right
            // margin fills the rest of the width. Example: anchor centre 500, offset.x 380,
            // correction 0 and a 24px arrow with no shift give a left margin of 108.
            arrowParams.rightMargin = getWidth() - arrowParams.leftMargin - arrowAbove.getIntrinsicWidth();
            // If the popup's top is at or below the anchor's top in window space, the popup lies
            // below the anchor: the arrow goes on its top edge as arrowAbove. Otherwise it goes on
            // the bottom edge as arrowBelow. Either way the margin sets it into the padding band,
            // shifted by arrowOffset.
            int finalOffset = anchorRect.top - rootWindowOffset[1];
            if (offset.y >= finalOffset) {
                arrowView.setBackground(arrowAbove);
                arrowShown = true;
                arrowParams.topMargin = contentView.getPaddingTop() - arrowAbove.getIntrinsicHeight() +
                        arrowOffset + arrowYOffset;
            } else {
                arrowView.setBackground(arrowBelow);
                arrowParams.gravity = Gravity.BOTTOM;
                arrowParams.bottomMargin = contentView.getPaddingBottom() - arrowBelow.getIntrinsicHeight() +
                        arrowOffset - arrowYOffset;
            }
        } else {
            // POSITION_RIGHT places the popup left of the anchor, so the arrow sits on the popup's
            // right edge; other side positions put it on the left edge. The top margin centres it
            // on the anchor's vertical middle.
            if (POSITION_RIGHT == position) {
                arrowShown = true;
                arrowParams.rightMargin = contentView.getPaddingRight() - arrowRight.getIntrinsicWidth() + arrowOffset -
                        arrowXOffset;
                arrowParams.leftMargin = getWidth() - arrowParams.rightMargin - arrowRight.getIntrinsicWidth();
                arrowParams.topMargin = anchorRect.centerY() -
                        offset.y - rootWindowOffset[1] - arrowRight.getIntrinsicHeight() / 2 + arrowYOffset;
                arrowParams.bottomMargin = getHeight() - arrowParams.topMargin - arrowRight.getIntrinsicHeight();
                arrowView.setBackground(arrowRight);
            } else {
                arrowParams.leftMargin = contentView.getPaddingLeft() - arrowLeft.getIntrinsicWidth() + arrowOffset +
                        arrowXOffset;
                arrowParams.rightMargin = getWidth() - arrowParams.leftMargin - arrowLeft.getIntrinsicWidth();
                arrowParams.topMargin = anchorRect.centerY() -
                        offset.y - rootWindowOffset[1] - arrowRight.getIntrinsicHeight() / 2 + arrowYOffset;
                arrowParams.bottomMargin = getHeight() - arrowParams.topMargin - arrowRight.getIntrinsicHeight();
                arrowView.setBackground(arrowLeft);
            }
        }
        // Added after contentView, so the FrameLayout draws the arrow over the bubble.
        contentContainer.addView(arrowView, arrowParams);
    }

    /**
     * Grows from 80% to full size while fading in, around the pivot fractions, so
     * computeArrowPivot must run first.
     */
    private void startShowAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                SCALE_SMALL, 1f, SCALE_SMALL, 1f,
                Animation.RELATIVE_TO_SELF, pivotXFraction,
                Animation.RELATIVE_TO_SELF, pivotYFraction);
        AlphaAnimation alphaAnimation = new AlphaAnimation(ALPHA_HIDDEN, ALPHA_VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(interpolator);
        animationSet.setDuration(ANIMATION_DURATION);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(animationSet);
    }

    /**
     * Reverse of the show animation. The window is only dismissed when the animation ends, through
     * hideImmediately.
     */
    private void startHideAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(ALPHA_VISIBLE, ALPHA_HIDDEN);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, SCALE_SMALL, 1.0f,
                SCALE_SMALL, Animation.RELATIVE_TO_SELF, pivotXFraction,
                Animation.RELATIVE_TO_SELF, pivotYFraction);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(ANIMATION_DURATION);
        animationSet.setInterpolator(interpolator);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Marks a hide in progress so that a repeated dismiss goes straight to
                // hideImmediately.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideImmediately();
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(animationSet);
    }

    /**
     * Must run after measureContent and computeLocation, because it reads offset, rootWindowOffset
     * and the window size.
     */
    private void computeArrowPivot() {
        switch (position) {
            case POSITION_ABOVE:
            case POSITION_DEFAULT:
                // dx is the anchor centre relative to the popup's left edge in window space. If dx
                // reaches the content width, the pivot is pinned to 1; a zero width gives 0.5;
                // otherwise the pivot is the absolute value of dx over the width. Example: width
                // 240 gives 0.5 for dx 120 and 0.125 for dx -30.
                pivotXFraction = (float) ((anchorRect.centerX() - rootWindowOffset[0]) - offset.x) >= getContentWidth() ? 1.0f
                        : ((getContentWidth() == 0)
                        ?
                        PIVOT_HALF
                        :
                        (float) (((anchorRect.centerX() - rootWindowOffset[0]) - offset.x) > 0 ? (anchorRect.centerX() - rootWindowOffset[0]) - offset.x
                                :
                                -((anchorRect.centerX() - rootWindowOffset[0]) - offset.x)) / getContentWidth()); //prevents divide by zero;
                // A popup whose top is at or below the anchor's top scales from its top edge (0),
                // otherwise from its bottom edge (1).
                pivotYFraction = offset.y >= (anchorRect.top - rootWindowOffset[1]) ? 0.0f : 1.0f;
                break;
            default:
                // Side placements scale from the edge nearest the anchor: the right edge for
                // POSITION_RIGHT, the left otherwise. Vertically the pivot is the anchor centre's
                // share of the content height; 40px below the popup's top with height 160 gives
                // 0.25.
                pivotXFraction = position == POSITION_RIGHT ? 1.0f : 0.0f;
                pivotYFraction = (float) ((anchorRect.centerY() - offset.y) -
                        rootWindowOffset[1]) / getContentHeight();
                break;
        }
    }

    /**
     * The full placement run shared by showAtOffset and refreshPosition. It stores the arguments,
     * resolves the position, gathers geometry and builds the content, and leaves showing or
     * updating the window to the caller.
     */
    private void positionOn(View anchor, int position, boolean positionOnAnchor,
                            int offsetX, int offsetY, boolean playAnimation) {
        this.overlapAnchor = positionOnAnchor;
        this.fixedPosition = playAnimation;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.position = position;
        // Turns direction-relative positions into absolute ones. Left-to-right maps
        // POSITION_TOP_ALIGNED to POSITION_RIGHT and POSITION_AUTO_LEFT to POSITION_LEFT, and
        // right-to-left swaps them. The stored value is then absolute, so later refreshes keep it.
        if (this.position == POSITION_TOP_ALIGNED || this.position == POSITION_AUTO_LEFT) {
            this.position = (this.isRtl(anchor)) ? (this.position == POSITION_TOP_ALIGNED) ? POSITION_LEFT : POSITION_RIGHT :
                    (this.position == POSITION_TOP_ALIGNED) ? POSITION_RIGHT : POSITION_LEFT;
        }
        anchorView = anchor;
        // The frame is re-read on every run. The listener is attached here, so it exists before
        // the window is shown.
        rootView.getWindowVisibleDisplayFrame(windowFrame);
        attachLayoutListener();
        Rect anchorRectTmp = new Rect();
        // The anchor and parent rectangles get the same shift: the root view's screen location.
        anchor.getGlobalVisibleRect(anchorRectTmp);

        anchorRect = anchorRectTmp;
        Rect parentRectTmp = new Rect();
        rootView.getGlobalVisibleRect(parentRectTmp);
        parentRect = parentRectTmp;
        // location driver
        int[] locationOne = new int[2];
        this.rootView.getLocationOnScreen(locationOne);
        anchorRect.offset(locationOne[0], locationOne[1]);
        parentRect.offset(locationOne[0], locationOne[1]);
        // clip windowFrame to parentRect
        windowFrame.left = Math.max(windowFrame.left, parentRect.left);
        windowFrame.top = Math.max(windowFrame.top, parentRect.top);
        windowFrame.right = Math.min(windowFrame.right, parentRect.right);
        windowFrame.bottom = Math.min(windowFrame.bottom, parentRect.bottom);
        // The order matters. measureContent sets the window size and may change the position;
        // computeLocation reads both to set offset; attachContent and computeArrowPivot read
        // offset before the caller offsets are added.
        measureContent();
        computeLocation(anchorRect);
        // Unless playAnimation is set, the arrow is shifted by minus the caller offsets,
        // cancelling the shift added to offset below, so it still points at the anchor. Example:
        // offsetX 30 moves the popup 30px right and the arrow 30px left inside it.
        if (playAnimation) {
            attachContent(anchorRect, positionOnAnchor, 0, 0);
        } else {
            attachContent(anchorRect, positionOnAnchor, -offsetX, -offsetY);
        }
        // Installs the container as the window content; measureContent has already set the window
        // size.
        setContentView(contentContainer);
        computeArrowPivot();
        // fade in
        startShowAnimation();
        // Applied last, so the arrow and the pivot were computed from the unshifted location.
        offset.x += offsetX;
        offset.y += offsetY;
    }

    /**
     * Create container
     *
     * @param context context environment of the popup
     * @return new instance
     */
    private static ViewGroup createContainer(Context context) {
        // A wrap-content FrameLayout that holds the content view and the arrow as overlapping
        // children.
        final FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return layout;
    }

    /**
     * Closes the window without animation; calling super bypasses the animated override. The
     * layout listener is removed so that no refresh runs while the popup is hidden.
     */
    private void hideImmediately() {
        super.dismiss(); // dismiss window
        detachLayoutListener();
        contentContainer.removeAllViews();
    }

    /**
     * Window height minus top padding plus bottom padding. Example: height 200, top 12 and bottom
     * 8 give 196; with equal padding the result equals the window height.
     */
    private int getContentHeight() {
        return (getHeight() - this.padding.top + this.padding.bottom);
    }

    private int getContentWidth() {
        return (getWidth() - this.padding.left + this.padding.right);
    }

    /**
     * Adds each padding side to the matching coordinate of rect in place. A null padding leaves
     * rect unchanged.
     */
    private void addPadding(@NonNull Rect rect, @Nullable Rect padding) {
        if (padding == null) {
            return;
        }
        rect.left += padding.left;
        rect.top += padding.top;
        rect.right += padding.right;
        rect.bottom += padding.bottom;
    }

    /**
     * Resets the container to hold only the content view, then adds a fresh arrow when the flag is
     * true. Callers pass the overlap flag here, so with it false no arrow is drawn.
     */
    private void attachContent(Rect anchorRect, boolean horizontal, int fixOffsetX, int fixOffsetY) {
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
        // arrow
        if (horizontal) {
            addArrow(anchorRect, fixOffsetX, fixOffsetY);
        }
    }

    // public API
    public void refreshPosition() {
        positionOn(anchorView, position, overlapAnchor, offsetX, offsetY, fixedPosition);
        update(offset.x, offset.y, getWidth(), getHeight());
    }

    public void setCustomView(View view) {
        scrollView.removeAllViews();
        scrollView.addView(view);
    }

    public void setMessage(CharSequence str) {
        messageView.setText(str);
    }

    public void setTextColorRes(@ColorRes int colorRes) {
        // The argument is resolved as a color resource against the popup's context.
        setTextColorList(ContextCompat.getColorStateList(context, colorRes));
    }

    public void setTextColorList(ColorStateList colorList) {
        messageView.setTextColor(colorList);
    }

    /**
     * Sets the behavior which tells popup window make the content view touchable or not
     * @param interactive {@code true} makes the content view touchable and sets the popup focusable
     *                    and outside touchable, {@code false} makes it not focusable and not
     *                    outside touchable
     */
    public void setInteractive(boolean interactive) {
        // true sets touchable, focusable and outside-touchable. false clears focus and outside
        // touch but leaves touchability as it was. update() pushes the flags to a window that is
        // already open.
        boolean focusableAndTouchable = interactive;
        if (focusableAndTouchable) {
            setTouchable(true);
        }
        setFocusable(focusableAndTouchable);
        setOutsideTouchable(focusableAndTouchable);
        update();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Every show overload ends in showAtOffset. This one uses POSITION_DEFAULT with the overlap
     * flag true, which also turns on the arrow.
     */
    public void showForView(View anchorView) {
        showForViewAligned(anchorView, true);
    }

    public void showForViewAligned(View anchorView, boolean overlapAnchor) {
        showForViewAtPosition(anchorView, POSITION_DEFAULT, overlapAnchor);
    }

    public void showForViewAt(View anchorView, int position) {
        showForViewAtPosition(anchorView, position, true);
    }

    public void showForViewAtPosition(View anchorView, int position, boolean overlap) {
        showForViewWithOffset(anchorView, position, overlap, 0, 0);
    }

    public void showForViewWithOffset(View anchorView, int position, boolean overlap, int offsetX, int offsetY) {
        showAtOffset(anchorView, position, overlap, offsetX, offsetY, false);
    }

    /**
     * Does nothing if the popup is already showing. The anchor's root view becomes the host whose
     * layout changes drive refreshes, and the window opens at offset, which already includes the
     * caller offsets.
     */
    public void showAtOffset(View anchorView, int position, boolean overlap, int offsetX, int offsetY, boolean animation) {
        if (isShowing()) return;
        this.rootView = anchorView.getRootView();
        positionOn(anchorView, position, overlap, offsetX, offsetY, animation);
        showAtLocation(rootView, Gravity.NO_GRAVITY, offset.x, offset.y);
    }

    @Override
    public void dismiss() {
        if (!animating) {
            startHideAnimation();
        } else {
            hideImmediately();
            animating = false;
        }
    }

    /**
     * Runs the same placement steps as positionOn and returns early if the popup is showing. It
     * does not store the overlap flag, offsets or playAnimation flag that refreshPosition replays,
     * and it never opens the window itself. It returns with content, arrow and offset prepared.
     */
    public void showInPlace(View anchor, int position, boolean overlapAnchor, int offsetX, int offsetY) {
        if (isShowing()) return;
        this.position = position;
        rootView = anchor.getRootView();
        if (this.position == POSITION_TOP_ALIGNED || this.position == POSITION_AUTO_LEFT) {
            this.position = (this.isRtl(anchor)) ? (this.position == POSITION_TOP_ALIGNED) ? POSITION_LEFT : POSITION_RIGHT :
                    (this.position == POSITION_TOP_ALIGNED) ? POSITION_RIGHT : POSITION_LEFT;
        }
        anchorView = anchor;
        rootView.getWindowVisibleDisplayFrame(windowFrame);
        attachLayoutListener();
        Rect anchorRectTmpTwo = new Rect();
        anchor.getGlobalVisibleRect(anchorRectTmpTwo);
        anchorRect = anchorRectTmpTwo;
        Rect parentRectTmpTwo = new Rect();
        rootView.getGlobalVisibleRect(parentRectTmpTwo);
        parentRect = parentRectTmpTwo;
        // location driver
        int[] locationOne = new int[2];
        rootView.getLocationOnScreen(locationOne);
        anchorRect.offset(locationOne[0], locationOne[1]);
        parentRect.offset(locationOne[0], locationOne[1]);
        // clip windowFrame to parentRect
        windowFrame.left = Math.max(windowFrame.left, parentRect.left);
        windowFrame.top = Math.max(windowFrame.top, parentRect.top);
        windowFrame.right = Math.min(windowFrame.right, parentRect.right);
        windowFrame.bottom = Math.min(windowFrame.bottom, parentRect.bottom);
        measureContent();
        computeLocation(anchorRect);
        // Here the arrow always gets the counter-shift for the caller offsets.
        attachContent(anchorRect, overlapAnchor, -offsetX, -offsetY);
        setContentView(contentContainer);
        computeArrowPivot();
        // fade in
        startShowAnimation();
        offset.x += offsetX;
        offset.y += offsetY;
    }

    /**
     * Skips the hide animation and clears the flag, so a later dismiss animates again.
     */
    public void dismissWithoutAnimation() {
        hideImmediately();
        animating = false;
    }

    /**
     * Get the tooltip message text view for obtaining further info of it.
     *
     * @return the view object
     */
    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Get the close button view for obtaining further info of it.
     *
     * @return the view object
     */
    public ImageView getCloseButton() {
        return closeButton;
    }

    /**
     * Hides the close button.
     */
    public void hideCloseButton() {
        // GONE also removes the button from layout, so the next measureContent sizes the bubble
        // without it.
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Theme defaults depend on style and night mode: MODE_PLAIN reads tooltipStyle, and other
     * values read tooltipDetailStyle. Each call inflates a new content view and container, so text
     * or custom views set earlier do not carry over.
     */
    public void applyStyle(int style) {
        this.style = style;
        TypedArray tpa;
        tpa = (style == MODE_PLAIN) ?
                context.obtainStyledAttributes(null,
                        R.styleable.Tooltip,
                        R.attr.tooltipStyle,
                        ThemeUtils.isNightMode(context) ? R.style.Widget_Tooltip_Night : R.style.Widget_Tooltip) :
                context.obtainStyledAttributes(null,
                        R.styleable.Tooltip,
                        R.attr.tooltipDetailStyle,
                        ThemeUtils.isNightMode(context) ? R.style.Widget_Tooltip_Detail_Night : R.style.Widget_Tooltip_Detail);

        // The theme must supply tooltipBackground, because it is used right away. addArrow also
        // uses the four arrow drawables without null checks.
        Drawable backgroundDrawable = tpa.getDrawable(R.styleable.Tooltip_tooltipBackground);
        backgroundDrawable.setDither(true);
        arrowAbove = tpa.getDrawable(R.styleable.Tooltip_arrowAbove);
        arrowBelow = tpa.getDrawable(R.styleable.Tooltip_arrowBelow);
        arrowLeft = tpa.getDrawable(R.styleable.Tooltip_arrowLeft);
        arrowRight = tpa.getDrawable(R.styleable.Tooltip_arrowRight);
        arrowOffset = tpa.getDimensionPixelSize(R.styleable.Tooltip_arrowOffset, 0);
        final int minWidth = tpa.getDimensionPixelSize(R.styleable.Tooltip_minWidth, 0);
        final int gravity = tpa.getInt(R.styleable.Tooltip_contentGravity, 0);
        final int marginBottom;
        final int marginLeft;
        final int marginTop;
        final int marginRight;
        marginLeft = tpa.getDimensionPixelSize(R.styleable.Tooltip_contentMarginLeft, 0);
        marginTop = tpa.getDimensionPixelSize(R.styleable.Tooltip_contentMarginTop, 0);
        marginRight = tpa.getDimensionPixelSize(R.styleable.Tooltip_contentMarginRight, 0);
        marginBottom = tpa.getDimensionPixelSize(R.styleable.Tooltip_contentMarginBottom, 0);
        textColor = tpa.getColorStateList(R.styleable.Tooltip_textColor);

        final int paddingLeft = tpa.getDimensionPixelSize(R.styleable.Tooltip_paddingLeft, 0);
        final int pandingTop = tpa.getDimensionPixelSize(R.styleable.Tooltip_paddingTop, 0);
        final int pandingRight = tpa.getDimensionPixelSize(R.styleable.Tooltip_paddingRight, 0);
        final int pandingBottom = tpa.getDimensionPixelSize(R.styleable.Tooltip_paddingBottom, 0);
        final int touchExtent = context.getResources().getDimensionPixelOffset(R.dimen.tooltip_close_touch_extent);
        // Recycled once all attributes are read; nothing below reads tpa again.
        tpa.recycle();
        interpolator = new EaseInterpolator();
        // container
        contentView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.tooltip_content, null);
        contentView.setBackground(backgroundDrawable);
        contentView.setMinimumWidth(minWidth);
        /* Add shadow to the popup. */
        DisplayUtil.applyShadow(contentView, context.getResources().getDimensionPixelOffset(R.dimen.tooltip_shadow_size),
                ContextCompat.getColor(context, R.color.tooltip_shadow_color));
        contentContainer = createContainer(context);
        ViewAnimator.setVisible(contentContainer, false);
        messageView = contentView.findViewById(R.id.tooltip_message);
        // Makes links inside the message text clickable.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        scrollView = contentView.findViewById(R.id.tooltip_scroll);
        // The theme gravity and margins go onto the scroll view's FrameLayout params;
        // measureContent later subtracts these margins from the text width.
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        params.gravity = gravity;
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        // Setting start and end as well makes the left and right values mirror in right-to-left
        // layout.
        params.setMarginStart(marginLeft);
        params.setMarginEnd(marginRight);
        scrollView.setLayoutParams(params);
        // The text size comes from a dimension chosen by style and is scaled with the user's font
        // scale through FontUtils. It is then set in raw pixels, so TextView does not scale it
        // again.
        final float fScale = context.getResources().getConfiguration().fontScale;
        final int rawSize = context.getResources().getDimensionPixelSize(style == 0 ?
                R.dimen.tooltip_text_size :
                R.dimen.tooltip_detail_text_size);
        final int size = (int) FontUtils.scaleTextSize(rawSize, fScale, 4);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        if (textColor != null) messageView.setTextColor(textColor);
        closeButton = contentView.findViewById(R.id.tooltip_close);
        // The plain style shows the close button: a click starts the animated dismiss, then
        // notifies the close listener if one is set.
        if (style == MODE_PLAIN) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }
        // enlarge the touch area of the close button
        closeButton.post(new Runnable() {
            @Override
            public void run() {
                final Rect bounds = new Rect();
                ViewGroupUtils.getDescendantRect(contentView, closeButton, bounds);
                bounds.inset(-touchExtent, -touchExtent);
                contentView.setTouchDelegate(new TouchDelegate(bounds, closeButton));
            }
        });
        // padding
        padding = (!isRtl(contentView)) ? new Rect(paddingLeft, pandingTop, pandingRight, pandingBottom) :
                new Rect(pandingRight, pandingTop, paddingLeft, pandingBottom);
        // Disabling clipping lets the window extend past the screen edges. Animation style 0 turns
        // off window transitions, so only the view animations run. The transparent background
        // leaves only the content view's own background visible.
        setClippingEnabled(false);
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(dismissListener);
        // arrowView is still null during construction; it only exists after a show has run
        // addArrow.
        if (arrowView != null)
            arrowView.setBackground((position == POSITION_ABOVE || position == POSITION_DEFAULT) ? ((arrowShown) ? arrowAbove : arrowBelow) :
                    ((arrowShown) ? arrowRight : arrowLeft));
    }

    public boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public void refreshStyle() {
        final TypedArray tpa;
        tpa = (style == MODE_PLAIN) ?
                context.obtainStyledAttributes(null, R.styleable.Tooltip, R.attr.tooltipStyle,
                        ThemeUtils.isNightMode(context) ? R.style.Widget_Tooltip_Night : R.style.Widget_Tooltip) :
                context.obtainStyledAttributes(null, R.styleable.Tooltip, R.attr.tooltipDetailStyle,
                        ThemeUtils.isNightMode(context) ? R.style.Widget_Tooltip_Detail_Night : R.style.Widget_Tooltip_Detail);
        // Re-reads only drawables, the arrow offset and the text color; views, sizes and margins
        // built by applyStyle are kept. The default styles here follow the current night mode.
        final Drawable backgroundDrawable = tpa.getDrawable(R.styleable.Tooltip_tooltipBackground);
        backgroundDrawable.setDither(true);
        arrowAbove = tpa.getDrawable(R.styleable.Tooltip_arrowAbove);
        arrowBelow = tpa.getDrawable(R.styleable.Tooltip_arrowBelow);
        arrowLeft = tpa.getDrawable(R.styleable.Tooltip_arrowLeft);
        arrowRight = tpa.getDrawable(R.styleable.Tooltip_arrowRight);
        arrowOffset = tpa.getDimensionPixelSize(R.styleable.Tooltip_arrowOffset, 0);
        textColor = tpa.getColorStateList(R.styleable.Tooltip_textColor);
        tpa.recycle();
        contentView.setBackground(backgroundDrawable);
        if (textColor != null) {
            messageView.setTextColor(textColor);
        }
        // Swaps the live arrow to the matching new drawable, picking the side recorded in
        // arrowShown.
        if (arrowView != null) {
            arrowView.setBackground((position == POSITION_ABOVE || position == POSITION_DEFAULT) ? ((arrowShown) ? arrowAbove : arrowBelow) :
                    ((arrowShown) ? arrowRight : arrowLeft));
        }
    }

    /**
     * Listener to invoke the listener when the close button has been clicked. Can be set by
     * {@link TooltipPopup#setCloseListener(CloseListener)}.
     */
    public interface CloseListener {
        /**
         * Will be invoked when the close button of the tooltip popup has been clicked,
         * right after the tooltip popup has started dismissing.
         */
        void onClose();
    }
}
