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
        this.titleView = findViewById(c.n.b.b_2.i_2.d5);
        this.subtitleView = findViewById(c.n.b.b_2.i_2.c5);
        // The default is a dimension already converted to pixels, which matches the px unit used
        // in setTextSize.
        setTextSize(context.getResources().getDimensionPixelSize(c.n.b.b_2.g_2.L7));
    }

    @Override
    @DimenRes
    public int getItemDefaultMarginResId() {
        return c.n.b.b_2.g_2.V7;
    }

    @Override
    @LayoutRes
    public int getItemLayoutResId() {
        return c.n.b.b_2.l.e0;
    }

    /**
     * Long presses never run the item's long-click handling; this always reports them as
     * unhandled.
     */
    @Override
    public boolean performLongClick() {
        return false;
    }

    /**
     * The size is in pixels and goes to both the title and the subtitle, so they always match.
     */
    public void setTextSize(int size) {
        textSize = size;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
