/*
 * A FrameLayout that wraps one content child and can add a hint red dot view in its top end
 * corner. The constructor loads size resources, then the styled attributes, then builds the dot if
 * the point mode is not POINT_MODE_NONE. The dot is added through post, so it becomes the redDot
 * field only when findChildViews runs at the next measure. onMeasure enlarges the box by
 * contentOffset, and onLayout shifts the content by that offset and pins the dot at the end
 * corner, mirrored for right-to-left.
 */
package app.reddot;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.reddot.COUIHintRedDot;
import com.oplus.game.empowerment.folder.R;

public class HintRedDotLayout extends FrameLayout {
    public static final int POINT_MODE_NONE = 0;
    public static final int POINT_MODE_DOT = 1;
    private int anchorMode = 0;
    /**
     * One shared instance lets scheduleLayout remove a pending post before posting again, so
     * repeated calls collapse into one queued requestLayout.
     */
    private final Runnable layoutRunnable = this::requestLayout;

    public void addRedDot(COUIHintRedDot redDot) {
        addView(redDot);
    }

    public void refreshLayout() {
        requestLayout();
    }
    private COUIHintRedDot redDot;
    private View contentView;
    private int contentOffset;
    private int smallContentOffset;
    private int normalContentOffset;
    private int largeContentOffset;
    private int smallSizeThreshold;
    private int largeSizeThreshold;
    private int redDotMargin;
    private int smallRedDotMargin;
    private int defaultDotDiameter;

    private int pointMode = 0;
    private String pointText;
    private int dotDiameter;

    public HintRedDotLayout(@NonNull Context context) {
        this(context, null);
    }

    public HintRedDotLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintRedDotLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before readAttributes, because the dotDiameter attribute falls back to
        // defaultDotDiameter, which would still be 0 otherwise.
        initDimensions();
        readAttributes(attrs, defStyleAttr);
        setupRedDot();
    }

    private void setupRedDot() {
        // Drops the dot currently held in redDot, so a POINT_MODE_NONE mode simply removes the dot
        // and any other mode builds a replacement.
        removeRedDot();
        if (pointMode != POINT_MODE_NONE) {
            COUIHintRedDot newRedDot = new COUIHintRedDot(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            newRedDot.setLayoutParams(layoutParams);
            // Setting gravity after setLayoutParams still takes effect because the same params
            // object is mutated.
            layoutParams.gravity = Gravity.TOP | Gravity.END;
            newRedDot.setDotDiameter(dotDiameter);
            newRedDot.setPointMode(pointMode);
            newRedDot.setPointText(pointText);
            // The view is added on a later message-loop pass, and the queued layout below picks it
            // up through findChildViews.
            post(() -> addView(newRedDot));
            scheduleLayout();
        }
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HintRedDotLayout, defStyleAttr, 0);
        pointMode = ta.getInt(R.styleable.HintRedDotLayout_pointMode, POINT_MODE_NONE);
        pointText = ta.getString(R.styleable.HintRedDotLayout_pointText);
        // An anchor mode of 0 means contentOffset is chosen from the content height and the dot
        // margin is 0. Any other value leaves contentOffset unchanged and picks the margin from
        // the content width.
        anchorMode = ta.getInt(R.styleable.HintRedDotLayout_anchorMode, POINT_MODE_NONE);
        dotDiameter = ta.getDimensionPixelSize(R.styleable.HintRedDotLayout_dotDiameter, defaultDotDiameter);
        ta.recycle();
    }

    private void initDimensions() {
        smallSizeThreshold = getResources().getDimensionPixelSize(R.dimen.red_dot_small_size_threshold);
        largeSizeThreshold = getResources().getDimensionPixelSize(R.dimen.red_dot_large_size_threshold);
        smallContentOffset = getResources().getDimensionPixelSize(R.dimen.red_dot_small_content_offset);
        normalContentOffset = getResources().getDimensionPixelSize(R.dimen.red_dot_normal_content_offset);
        largeContentOffset = getResources().getDimensionPixelSize(R.dimen.red_dot_large_content_offset);
        smallRedDotMargin = getResources().getDimensionPixelSize(R.dimen.red_dot_small_margin);
        redDotMargin = getResources().getDimensionPixelSize(R.dimen.red_dot_margin);
        defaultDotDiameter = getResources().getDimensionPixelSize(R.dimen.red_dot_diameter);
    }

    private boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private void attachRedDot(COUIHintRedDot redDot) {
        addView(redDot);
    }

    private void requestLayoutPass() {
        requestLayout();
    }

    /**
     * Reads contentView without a null check, so callers must have found the content first, as
     * onLayout does. For example, with a content width of 30 and smallSizeThreshold 40,
     * smallRedDotMargin is used.
     */
    private int getRedDotMarginTopEnd() {
        if (anchorMode == POINT_MODE_NONE) {
            return 0;
        }
        return contentView.getWidth() < smallSizeThreshold ? smallRedDotMargin : redDotMargin;
    }

    private void scheduleLayout() {
        removeCallbacks(layoutRunnable);
        post(layoutRunnable);
    }

    // Picks the red dot and the content view out of the first two children.
    private void findChildViews() {
        // Searches only when a view is missing and looks only at indices 0 and 1. If both are
        // non-dot views, index 1 becomes the content.
        if (redDot == null || contentView == null) {
            for (int i = 0; i < 2; ++i) {
                View childAt = getChildAt(i);
                if (childAt instanceof COUIHintRedDot) {
                    redDot = (COUIHintRedDot) childAt;
                } else if (childAt != null) {
                    contentView = childAt;
                }
            }
        }
    }

    private void measureContentOffset() {
        if (anchorMode == POINT_MODE_NONE) {
            // With thresholds 24 and 48, a height of 20 gives smallContentOffset, 50 gives
            // largeContentOffset, and 30 gives normalContentOffset.
            contentOffset = contentView.getMeasuredHeight() < smallSizeThreshold ? smallContentOffset
                    : contentView.getMeasuredHeight() > largeSizeThreshold ? largeContentOffset
                    : normalContentOffset;
        }
    }

    public COUIHintRedDot getRedDotView() {
        return redDot;
    }

    public void removeRedDot() {
        if (redDot != null) {
            removeView(redDot);
            redDot = null;
            // Requests a new measure and layout so the bounds shrink back to the content size.
            scheduleLayout();
        }
    }

    public void setPointModeAndText(int pointMode, String pointText) {
        // Resets the diameter to the resource default rather than keeping a previously set one.
        setPointStyle(pointMode, pointText, defaultDotDiameter);
    }

    public void setPointStyle(int pointMode, String pointText, int dotDiameter) {
        this.pointMode = pointMode;
        this.pointText = pointText;
        this.dotDiameter = dotDiameter;
        setupRedDot();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && redDot != null) {
            int redDotMarginTopEnd = getRedDotMarginTopEnd();
            if (!isRtl()) {
                // In left-to-right, the content stays at the left edge, shifted down by
                // contentOffset. The dot sits margin pixels in from the top and right edges, using
                // its current width and height.
                contentView.layout(0, contentOffset, contentView.getMeasuredWidth() + 0, contentOffset + contentView.getMeasuredHeight());
                redDot.layout(this.getWidth() - redDot.getWidth() - redDotMarginTopEnd, redDotMarginTopEnd, this.getWidth() - redDotMarginTopEnd, redDotMarginTopEnd + redDot.getHeight());
            } else {
                // In right-to-left, the content is shifted right and down by contentOffset,
                // leaving the top left corner free for the dot.
                contentView.layout(contentOffset, contentOffset, contentView.getMeasuredWidth() + contentOffset, contentOffset + contentView.getMeasuredHeight());
                redDot.layout(redDotMarginTopEnd, redDotMarginTopEnd, redDotMarginTopEnd + redDot.getWidth(), redDotMarginTopEnd + redDot.getHeight());
            }
        } else if (contentView != null && redDot == null) {
            // With no dot, the content sits at the origin with its measured size.
            contentView.layout(0, 0, 0 + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the children first, so the content's measured height is ready for
        // measureContentOffset.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findChildViews();
        if (contentView != null && redDot != null) {
            measureContentOffset();
            // For example, a measured size of 100x60 with an offset of 8 becomes 108x68.
            setMeasuredDimension(getMeasuredWidth() + contentOffset, getMeasuredHeight() + contentOffset);
        } else if (contentView != null && redDot == null) {
            // This uses the measured size of the content, not the size from the last layout pass.
            setMeasuredDimension(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }
}
