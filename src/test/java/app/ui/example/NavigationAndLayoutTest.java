/*
 * Checks the bottom navigation bar, the responsive toolbar layout and the percent frame layout,
 * each built in code and then clicked or measured on the UI host. Sizes are written in dp and
 * turned into pixels with the display density, so the assertions do not depend on density.
 * navigationBar builds a three-item bar pinned to the bottom. toolbarLayout builds a 56 dp toolbar
 * and a 48 dp tab row that are laid out once at a compact width and once at a wide width.
 */
package app.ui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.layout.percent.PercentFrameLayout;
import app.ui.layout.ResponsiveToolbarLayout;
import app.ui.navigation.NavigationBarView;

import com.garberex.appcompat.tablayout.COUITabLayout;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.badge.BadgeDrawable;
import com.oplus.game.empowerment.folder.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bottom navigation bar, the responsive toolbar layout and the percent layouts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NavigationAndLayoutTest {

    private static int dp(View v, int dp) {
        // Rounds dp × density to whole pixels; for example, 56 dp at density 2 gives 112.
        return Math.round(dp * v.getResources().getDisplayMetrics().density);
    }

    static NavigationBarView navigationBar(UiHost host) {
        NavigationBarView nav = new NavigationBarView(host.activity);
        // Items get ids 1 to 3 in order 0 to 2; the bar is then attached at the bottom of the
        // content frame and laid out before it is returned.
        nav.getMenu().add(0, 1, 0, "Home");
        nav.getMenu().add(0, 2, 1, "Games");
        nav.getMenu().add(0, 3, 2, "Me");
        host.content.addView(nav, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        UiHost.idle(0);
        return nav;
    }

    @Test
    public void navigationBarSwitchesItemsAndShowsBadges() {
        UiHost host = new UiHost();
        NavigationBarView nav = navigationBar(host);
        List<Integer> selected = new ArrayList<>();
        nav.setOnItemSelectedListener(item -> selected.add(item.getItemId()));
        // Child 0 of the bar holds the item views, one for each of the three menu items.
        ViewGroup items = (ViewGroup) nav.getChildAt(0);
        assertEquals(3, items.getChildCount());
        // The divider is added last, pinned to the end edge.
        assertSame(nav.getDividerView(), nav.getChildAt(nav.getChildCount() - 1));

        // Index 1 is Games, whose id is 2, so the selection becomes 2 and the listener records it
        // once.
        items.getChildAt(1).performClick();
        assertEquals(2, nav.getSelectedItemId());
        assertEquals("[2]", selected.toString());
        // Long presses are not handled and change nothing.
        assertFalse(items.getChildAt(2).performLongClick());
        assertEquals(2, nav.getSelectedItemId());

        // getOrCreateBadge takes the item id 2, while updateItemBadge takes the index 1 for the
        // same item.
        BadgeDrawable badge = nav.getOrCreateBadge(2);
        // Mode 2 shows the number; below, mode 0 hides the badge and mode 1 shows it again.
        nav.updateItemBadge(1, 5, 2);
        assertTrue(badge.isVisible());
        assertEquals(5, badge.getNumber());
        nav.updateItemBadge(1, 0, 0);
        assertFalse(badge.isVisible());
        nav.updateItemBadge(1, 0, 1);
        assertTrue(badge.isVisible());
        // A position past the menu changes nothing.
        nav.updateItemBadge(3, 9, 2);
        assertEquals(5, badge.getNumber());
    }

    private static ResponsiveToolbarLayout toolbarLayout(UiHost host) {
        ResponsiveToolbarLayout layout = new ResponsiveToolbarLayout(host.activity);
        COUIToolbar toolbar = new COUIToolbar(host.activity);
        toolbar.setTitle("Games");
        // Fixed heights of 56 dp and 48 dp make the stacked height their sum, 104 dp.
        layout.addView(toolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(layout, 56)));
        COUITabLayout tabs = new COUITabLayout(host.activity);
        tabs.addTab(tabs.newTab().setText("All"));
        tabs.addTab(tabs.newTab().setText("New"));
        layout.addView(tabs, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(layout, 48)));
        return layout;
    }

    @Test
    public void toolbarLayoutStacksWhenCompactAndSitsSideBySideWhenWide() {
        UiHost host = new UiHost();
        ResponsiveToolbarLayout compact = toolbarLayout(host);
        // A 360 dp width gives the stacked arrangement and 1000 dp the side-by-side one, as the
        // assertions below check.
        UiHost.layout(compact, dp(compact, 360), dp(compact, 400));
        View toolbar = compact.getChildAt(0);
        View tabs = compact.getChildAt(1);
        assertEquals(dp(compact, 56 + 48), compact.getMeasuredHeight());
        // Stacked: the tabs start exactly where the toolbar ends.
        assertEquals(toolbar.getBottom(), tabs.getTop());

        ResponsiveToolbarLayout wide = toolbarLayout(host);
        UiHost.layout(wide, dp(wide, 1000), dp(wide, 400));
        toolbar = wide.getChildAt(0);
        tabs = wide.getChildAt(1);
        // Side by side, the height is that of the taller child, the 56 dp toolbar.
        assertEquals(dp(wide, 56), wide.getMeasuredHeight());
        assertEquals(0, toolbar.getTop());
        // The tabs are vertically centred beside the toolbar, not under it.
        assertEquals((wide.getMeasuredHeight() - tabs.getHeight()) / 2, tabs.getTop());
        // The toolbar sits past the tabs' end edge and stays within the layout's width.
        assertTrue(toolbar.getLeft() >= tabs.getRight());
        assertTrue(toolbar.getRight() <= wide.getMeasuredWidth());
    }

    @Test
    public void percentLayoutTakesTheGridWidthAndSizesChildrenByPercent() {
        UiHost host = new UiHost();
        PercentFrameLayout layout = new PercentFrameLayout(host.activity);
        TextView child = new TextView(host.activity);
        PercentFrameLayout.PercentFrameLayoutParams lp = new PercentFrameLayout.PercentFrameLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 50 percent width makes the child half the grid width.
        lp.setWidthPercent(50);
        layout.addView(child, lp);
        int width = dp(layout, 360);

        UiHost.layout(layout, width, dp(layout, 400));

        // Four columns on a phone: the whole width less the two 16 dp side margins.
        int grid = width - 2 * dp(layout, 16);
        assertEquals(grid, layout.getMeasuredWidth());
        // At 360 dp the grid is 360 − 32 = 328 dp, so the child is 164 dp, in pixels at the
        // current density.
        assertEquals(grid / 2, child.getMeasuredWidth());
        assertNotNull(layout.getLayoutParams() == null ? child : layout);
    }

    @Test
    public void literalColumnCountSurvivesAConfigurationChange() {
        UiHost host = new UiHost();
        // A literal columns value of 2 narrows the layout below the four-column phone grid width.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.columns, "2").build();
        PercentFrameLayout layout = new PercentFrameLayout(host.activity, attrs);
        int width = dp(layout, 360);
        UiHost.layout(layout, width, dp(layout, 400));
        int twoColumns = layout.getMeasuredWidth();
        assertTrue(twoColumns < width - 2 * dp(layout, 16));

        // Calling onConfigurationChanged directly and laying out again must give the same width,
        // so the literal count is not replaced.
        layout.onConfigurationChanged(host.activity.getResources().getConfiguration());
        UiHost.layout(layout, width, dp(layout, 400));
        assertEquals(twoColumns, layout.getMeasuredWidth());
    }
}
