/*
 * Material navigation bar item that uses the design bottom navigation item layout and default
 * margin. After the super constructor has set up the item, it finds the large and small label
 * views and gives both the same pixel text size, so both labels use one size.
 */
package app.ui.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.DimenRes;

/**
 * 导航菜单Item View
 */
@SuppressLint("RestrictedApi")
public class NavigationItemView extends com.google.android.material.navigation.NavigationBarItemView {

    private final TextView titleView;
    private final TextView subtitleView;
    private int textSize;

    public NavigationItemView(@NonNull Context context) {
        super(context);
        // Both lookups rely on the layout from getItemLayoutResId already being inflated by the
        // super constructor.
        this.titleView = findViewById(com.google.android.material.R.id.navigation_bar_item_large_label_view);
        this.subtitleView = findViewById(com.google.android.material.R.id.navigation_bar_item_small_label_view);
        setTextSize(context.getResources().getDimensionPixelSize(com.google.android.material.R.dimen.design_bottom_navigation_text_size));
    }

    @Override
    @DimenRes
    public int getItemDefaultMarginResId() {
        return com.google.android.material.R.dimen.design_bottom_navigation_margin;
    }

    @Override
    @LayoutRes
    public int getItemLayoutResId() {
        return com.google.android.material.R.layout.design_bottom_navigation_item;
    }

    @Override
    public boolean performLongClick() {
        // Reports the long click as not handled and performs no long-click action.
        return false;
    }

    /**
     * The size is in pixels and is applied to both labels with COMPLEX_UNIT_PX, so no scaling is
     * applied.
     */
    public void setTextSize(int size) {
        textSize = size;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
