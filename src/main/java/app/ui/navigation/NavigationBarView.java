/*
 * Material bottom navigation view that falls back to a default background when none is set, has
 * zero elevation and adds a full-height divider view at its end edge. It creates menu views of
 * type NavigationMenuView. Badges are updated by the menu item's position.
 */
package app.ui.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.theme.ThemeUtils;
import app.ui.util.ViewUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.content.ContextCompat;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.navigation.NavigationBarMenuView;
import com.oplus.game.empowerment.folder.R;

public class NavigationBarView extends com.google.android.material.bottomnavigation.BottomNavigationView {

    private View dividerView;

    public NavigationBarView(@NonNull Context context) {
        this(context, null);
    }

    public NavigationBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Defaults to the Material bottom navigation style attribute and, through the next
        // constructor, the Widget_Design_BottomNavigationView style.
        this(context, attrs, com.google.android.material.R.attr.bottomNavigationStyle);
    }

    public NavigationBarView(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        this(context, attrs, defStyleAttr, com.google.android.material.R.style.Widget_Design_BottomNavigationView);
    }

    @SuppressLint("RestrictedApi")
    public NavigationBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Custom attributes
        TintTypedArray arr = TintTypedArray.obtainStyledAttributes(context, attrs,
                R.styleable.NavigationBarBackground, defStyleAttr, defStyleRes);
        // A zero resource id means the background attribute was not set by the XML or the styles.
        if (arr.getResourceId(R.styleable.NavigationBarBackground_android_background, 0) == 0) {
            // No resource set for this attribute: use the default background
            setBackgroundResource(R.drawable.navigation_bar_background);
        }
        setElevation(0);
        arr.recycle();

        // Runs after super, so the divider is added on top of the views the Material parent has
        // already created.
        setupDivider(context);
    }

    private void setupDivider(Context context){
        dividerView = new View(context);
        // The divider is a plain View with a highlight color fill, marked disabled by the helper.
        ViewUtils.setEnabledState(dividerView, false);

        dividerView.setBackgroundColor(ThemeUtils.getAttrColor(context, android.R.attr.colorControlHighlight));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.navigation_bar_divider_width),
                ViewGroup.LayoutParams.MATCH_PARENT);
        // END gravity with MATCH_PARENT height pins a divider-width strip to the end edge, which
        // follows layout direction.
        params.gravity = Gravity.END;
        dividerView.setLayoutParams(params);
        addView(dividerView);
    }

    public View getDividerView() {
        return dividerView;
    }

    @Override
    @NonNull
    @org.jetbrains.annotations.NotNull
    public NavigationBarMenuView createNavigationBarMenuView(@NonNull @org.jetbrains.annotations.NotNull Context context) {
        // Each menu view it creates in turn creates NavigationItemView items and blocks long
        // clicks.
        return new NavigationMenuView(context);
    }

    public void updateItemBadge(int itemId, int itemCount, int visibility) {
        // itemId is used as a position in the menu, not as an item id: positions at or past the
        // menu size return, while negative ones are not checked here.
        if (itemId >= getMenu().size()) {
            return;
        }

        // getBadge returns null when no badge has been created for that item, so this only updates
        // badges that already exist.
        BadgeDrawable badge = getBadge(getMenu().getItem(itemId).getItemId());
        if(badge != null) {
            badge.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.navigation_bar_badge));
            // 1: show the badge, 2: show the badge with its count, otherwise hide it
            boolean visible = true;
            if (visibility != 1) {
                if (visibility == 2) {
                    badge.setVisible(true);
                    if (itemCount > 0) {
                        // A count of zero or less leaves the badge's previous number unchanged.
                        badge.setNumber(itemCount);
                    }
                    // Returning here skips the setVisible(visible) call below.
                    return;
                }
                visible = false;
            }
            badge.setVisible(visible);
        }
    }
}
