/*
 * A FrameLayout that narrows its measured width to a column grid and sizes its children by
 * percent. The constructor reads the grid settings, the declared padding, RTL state and screen
 * rotation; the column resource, RTL state and rotation are re-read on configuration change. When
 * the indent is on, onMeasure swaps in the width spec from NavigationBarUtil.computeMeasureSpec
 * and hands it with each child's percents to NavigationBarUtil.applyPercentChild, and then
 * FrameLayout measures with that spec. Every child must hold PercentFrameLayoutParams, because
 * onMeasure casts to that type.
 */
package app.layout.percent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oplus.game.empowerment.folder.R;

public class PercentFrameLayout extends FrameLayout {

    private static final int HIERARCHY_OFF = 0;
    private static final int HIERARCHY_ON = 1;
    private static final int HIERARCHY_AUTO = 2;

    private static final int DIRECTION_LTR = 0;
    private static final int DIRECTION_RTL = 1;

    private static final int ROTATION_PORTRAIT = 0;
    private static final int ROTATION_LANDSCAPE = 1;

    private int columns;
    /**
     * Non-zero only when columns came from a resource reference or was absent; in those cases
     * onConfigurationChanged re-reads the count from it.
     */
    private int columnsResId;
    /**
     * Snapshot taken in readAttributes; padding set after construction does not reach the grid
     * calculation.
     */
    private int paddingStart;
    private int paddingEnd;
    private int startGutter;
    private int endGutter;
    private boolean isParentChildHierarchy;

    /**
     * Public and consulted on each measure, so a new value applies on the next layout pass.
     */
    public int layoutDirection = DIRECTION_LTR;
    private boolean percentIndentEnabled = true;
    private boolean isRtl = false;
    private int screenRotation = ROTATION_PORTRAIT;

    public PercentFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public PercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read only after super has set up the context and applied the XML padding
        // that readAttributes copies.
        readAttributes(attrs);
        refreshScreenState();
    }

    private void readAttributes(AttributeSet attributeSet) {
        if (getContext() != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.PercentFrameLayout);
            // A resource reference yields its id so the count can change with configuration. A
            // literal integer yields 0 and never changes. A missing attribute uses
            // grid_column_count.
            columnsResId = typedArray.hasValue(R.styleable.PercentFrameLayout_columns)
                    ? typedArray.getResourceId(R.styleable.PercentFrameLayout_columns, 0)
                    : R.integer.grid_column_count;
            columns = typedArray.getInteger(R.styleable.PercentFrameLayout_columns, getContext().getResources().getInteger(R.integer.grid_column_count));
            startGutter = typedArray.getInteger(R.styleable.PercentFrameLayout_startGutter, 0);
            endGutter = typedArray.getInteger(R.styleable.PercentFrameLayout_endGutter, 0);
            percentIndentEnabled = typedArray.getBoolean(R.styleable.PercentFrameLayout_percentIndentEnabled, true);
            layoutDirection = typedArray.getInt(R.styleable.PercentFrameLayout_layoutDirection, DIRECTION_LTR);
            isParentChildHierarchy = typedArray.getBoolean(R.styleable.PercentFrameLayout_isParentChildHierarchy, false);

            // Read after super applied the XML padding, so these hold the declared padding, not
            // anything set later.
            paddingStart = getPaddingStart();
            paddingEnd = getPaddingEnd();
            typedArray.recycle();
        }
    }

    private void refreshScreenState() {
        Context context = getContext();
        if (context != null) {
            isRtl = NavigationBarUtil.isRtl(getContext());
            // Any context that is not an Activity leaves the rotation at -1.
            screenRotation = context instanceof Activity ? NavigationBarUtil.getScreenRotation((Activity) context) : -1;
        }
    }

    @Override
    public PercentFrameLayoutParams generateDefaultLayoutParams() {
        // Default children fill the parent in both directions, with 0 percents.
        return new PercentFrameLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public PercentFrameLayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new PercentFrameLayoutParams(getContext(), attributeSet);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Other params types fail this check, so ViewGroup runs them through generateLayoutParams
        // and the cast in onMeasure stays valid.
        return layoutParams instanceof PercentFrameLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Margins and gravity are carried over when present; both percents start at 0.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            return new PercentFrameLayoutParams((FrameLayout.LayoutParams) layoutParams);
        }
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return new PercentFrameLayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
        }
        return new PercentFrameLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The column count is reloaded only when a column resource is known; the screen state is
        // refreshed and a layout pass is requested either way.
        if (getContext() != null) {
            if (columnsResId != 0) {
                columns = getContext().getResources().getInteger(columnsResId);
            }
            refreshScreenState();
        }
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (percentIndentEnabled) {
            // This one adjusted spec sizes the children's percents and is also what FrameLayout
            // measures against below.
            widthMeasureSpec = NavigationBarUtil.computeMeasureSpec(this, widthMeasureSpec, columns, startGutter, endGutter, layoutDirection, paddingStart, paddingEnd, screenRotation, isParentChildHierarchy, isRtl);

            for (int i = 0; i < getChildCount(); i++) {
                // Safe to cast because checkLayoutParams forces conversion of any other params
                // type when a child is added.
                PercentFrameLayoutParams percentParams = (PercentFrameLayoutParams) getChildAt(i).getLayoutParams();
                NavigationBarUtil.applyPercentChild(getContext(), getChildAt(i), widthMeasureSpec, startGutter, endGutter, percentParams.widthPercent, percentParams.heightPercent);
            }
        }
        // If the indent is disabled, FrameLayout gets the original specs and the percents have no
        // effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIsParentChildHierarchy(boolean isParentChildHierarchy) {
        // The flag is read only in onMeasure, so a layout pass is requested for it to apply.
        this.isParentChildHierarchy = isParentChildHierarchy;
        requestLayout();
    }

    public void setPercentIndentEnabled(boolean percentIndentEnabled) {
        this.percentIndentEnabled = percentIndentEnabled;
        requestLayout();
    }

    public static class PercentFrameLayoutParams extends FrameLayout.LayoutParams {

        /**
         * Filled only from XML by the AttributeSet constructor; params made any other way keep 0
         * for both values.
         */
        public int widthPercent;
        public int heightPercent;

        public PercentFrameLayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * The gravity variant; like the other non-XML constructors, it leaves both percents at 0.
         */
        public PercentFrameLayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public PercentFrameLayoutParams(@NonNull Context context, @Nullable AttributeSet attributeSet) {
            super(context, attributeSet);
            readPercentAttributes(context, attributeSet);
        }

        public PercentFrameLayoutParams(@NonNull ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }

        public PercentFrameLayoutParams(@NonNull ViewGroup.MarginLayoutParams markinLayoutParams) {
            super(markinLayoutParams);
        }

        public PercentFrameLayoutParams(@NonNull FrameLayout.LayoutParams linearLayoutMarginLayoutParams) {
            super(linearLayoutMarginLayoutParams);
        }

        private void readPercentAttributes(Context context, AttributeSet attributeSet) {
            TypedArray typedArray1 = context.obtainStyledAttributes(attributeSet, R.styleable.PercentFrameLayout_Layout);
            widthPercent = typedArray1.getInt(R.styleable.PercentFrameLayout_Layout_widthPercent, 0);
            heightPercent = typedArray1.getInt(R.styleable.PercentFrameLayout_Layout_heightPercent, 0);
            typedArray1.recycle();
        }

        /**
         * Stores the value only. Nothing is re-measured until a layout pass runs, for example
         * after requestLayout.
         */
        public void setWidthPercent(int widthPercent) {
            this.widthPercent = widthPercent;
        }

        public void setHeightPercent(int heightPercent) {
            this.heightPercent = heightPercent;
        }
    }
}
