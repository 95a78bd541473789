/*
 * A ConstraintLayout that narrows its measured width to a column grid and sizes its children by
 * percent. The grid settings (column count, start and end gutters, direction, hierarchy flag and
 * indent switch) and the declared padding are read once from XML in the constructor. RTL state and
 * screen rotation are read then and again on each configuration change. When the indent is on,
 * onMeasure lets NavigationBarUtil.computeMeasureSpec replace the width spec, passes that spec and
 * each child's percents to NavigationBarUtil.applyPercentChild, and then lets ConstraintLayout
 * measure with the new spec.
 */
package app.layout.percent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.oplus.game.empowerment.folder.R;

public class PercentConstraintLayout extends ConstraintLayout {

    private static final int HIERARCHY_OFF = 0;
    private static final int HIERARCHY_ON = 1;
    private static final int HIERARCHY_AUTO = 2;

    private static final int DIRECTION_LTR = 0;
    private static final int DIRECTION_RTL = 1;

    private static final int ROTATION_PORTRAIT = 0;
    private static final int ROTATION_LANDSCAPE = 1;

    private int columns;
    /**
     * Resource that the column count is reloaded from on a configuration change. A value of 0
     * keeps the count read at construction for the view's whole life.
     */
    private int columnsResId;
    /**
     * Captured once in readAttributes, so padding changed later is not passed on to
     * computeMeasureSpec.
     */
    private int paddingStart;
    private int paddingEnd;
    private int startGutter;
    private int endGutter;
    private boolean isParentChildHierarchy;

    /**
     * Public and read on every measure pass, so a value assigned after construction takes effect
     * on the next layout.
     */
    public int layoutDirection = DIRECTION_LTR;
    private boolean percentIndentEnabled = true;
    private boolean isRtl = false;
    private int screenRotation = ROTATION_PORTRAIT;

    public PercentConstraintLayout(@NonNull Context context) {
        this(context, null);
    }

    public PercentConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readAttributes must run after super so that getContext() and the XML padding are
        // available, and before the first measure so that columns and gutters are filled in.
        readAttributes(attrs);
        refreshScreenState();
    }

    private void readAttributes(AttributeSet attributeSet) {
        if (getContext() != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.PercentConstraintLayout);
            // If columns is a resource reference, its id is kept so the count can follow
            // configuration qualifiers. A literal integer gives 0 here, so the count stays fixed.
            // If the attribute is absent, grid_column_count is used.
            columnsResId = typedArray.hasValue(R.styleable.PercentConstraintLayout_columns)
                    ? typedArray.getResourceId(R.styleable.PercentConstraintLayout_columns, 0)
                    : R.integer.grid_column_count;
            columns = typedArray.getInteger(R.styleable.PercentConstraintLayout_columns, getContext().getResources().getInteger(R.integer.grid_column_count));
            startGutter = typedArray.getInteger(R.styleable.PercentConstraintLayout_startGutter, 0);
            endGutter = typedArray.getInteger(R.styleable.PercentConstraintLayout_endGutter, 0);
            percentIndentEnabled = typedArray.getBoolean(R.styleable.PercentConstraintLayout_percentIndentEnabled, true);
            layoutDirection = typedArray.getInt(R.styleable.PercentConstraintLayout_layoutDirection, DIRECTION_LTR);
            isParentChildHierarchy = typedArray.getBoolean(R.styleable.PercentConstraintLayout_isParentChildHierarchy, false);

            paddingStart = getPaddingStart();
            paddingEnd = getPaddingEnd();
            typedArray.recycle();
        }
    }

    private void refreshScreenState() {
        Context context = getContext();
        if (context != null) {
            isRtl = NavigationBarUtil.isRtl(getContext());
            // Rotation is only queried from an Activity; any other context gets -1.
            screenRotation = context instanceof Activity ? NavigationBarUtil.getScreenRotation((Activity) context) : -1;
        }
    }

    @Override
    public PercentConstraintLayoutParams generateDefaultLayoutParams() {
        // A child added without params fills the parent and has both percents at 0.
        return new PercentConstraintLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public PercentConstraintLayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new PercentConstraintLayoutParams(getContext(), attributeSet);
    }

    @Override
    public PercentConstraintLayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Params converted here start with both percents at 0.
        return new PercentConstraintLayoutParams(layoutParams);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Returning false for other types makes ViewGroup convert them through
        // generateLayoutParams when a child is added.
        return layoutParams instanceof PercentConstraintLayoutParams;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The column count is reloaded only when a column resource is known; the screen state is
        // refreshed and a layout pass is requested either way.
        if (getContext() != null && columnsResId != 0) {
            columns = getContext().getResources().getInteger(columnsResId);
        }
        refreshScreenState();
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (percentIndentEnabled) {
            // The narrowed spec feeds both the per-child percent step and the superclass measure
            // below, so children are sized against the same width the layout uses.
            widthMeasureSpec = NavigationBarUtil.computeMeasureSpec(this, widthMeasureSpec, columns, startGutter, endGutter, layoutDirection, paddingStart, paddingEnd, screenRotation, isParentChildHierarchy, isRtl);

            for (int i = 0; i < getChildCount(); i++) {
                // This cast relies on checkLayoutParams having forced every added child onto
                // PercentConstraintLayoutParams.
                PercentConstraintLayoutParams percentParams = (PercentConstraintLayoutParams) getChildAt(i).getLayoutParams();
                NavigationBarUtil.applyPercentChild(getContext(), getChildAt(i), widthMeasureSpec, startGutter, endGutter, percentParams.widthPercent, percentParams.heightPercent);
            }
        }
        // With the indent off, the incoming specs reach ConstraintLayout untouched and the
        // percents are ignored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIsParentChildHierarchy(boolean isParentChildHierarchy) {
        this.isParentChildHierarchy = isParentChildHierarchy;
        // The new flag is only read in onMeasure, so a layout pass is requested for it to apply.
        requestLayout();
    }

    public void setPercentIndentEnabled(boolean percentIndentEnabled) {
        this.percentIndentEnabled = percentIndentEnabled;
        requestLayout();
    }

    public static class PercentConstraintLayoutParams extends ConstraintLayout.LayoutParams {

        /**
         * Read from layout XML only by the AttributeSet constructor. Every other constructor
         * leaves both values at 0.
         */
        public int widthPercent;
        public int heightPercent;

        public PercentConstraintLayoutParams(int constraintWidth, int constraintHeight) {
            super(constraintWidth, constraintHeight);
        }

        public PercentConstraintLayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            readPercentAttributes(context, attributeSet);
        }

        public PercentConstraintLayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }

        public PercentConstraintLayoutParams(ViewGroup.MarginLayoutParams markinLayoutParams) {
            super(markinLayoutParams);
        }

        public PercentConstraintLayoutParams(LinearLayout.LayoutParams linearLayoutMarginLayoutParams) {
            super(linearLayoutMarginLayoutParams);
        }

        private void readPercentAttributes(Context context, AttributeSet attributeSet) {
            TypedArray typedArray1 = context.obtainStyledAttributes(attributeSet, R.styleable.PercentConstraintLayout_Layout);
            widthPercent = typedArray1.getInt(R.styleable.PercentConstraintLayout_Layout_widthPercent, 0);
            heightPercent = typedArray1.getInt(R.styleable.PercentConstraintLayout_Layout_heightPercent, 0);
            typedArray1.recycle();
        }

        /**
         * Only stores the value. It is read on the next measure pass, so the caller has to trigger
         * one, for example with requestLayout.
         */
        public void setWidthPercent(int widthPercent) {
            this.widthPercent = widthPercent;
        }

        public void setHeightPercent(int heightPercent) {
            this.heightPercent = heightPercent;
        }
    }
}
