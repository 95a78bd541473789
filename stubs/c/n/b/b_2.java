/*
 * Stand-in for the vendor UI library's resource class (outside code, no registry serves it),
 * under the short names the navigation bar and the responsive toolbar layout use. Each field
 * points at the material library's resource of that role, or at the app's own.
 */
package c.n.b;

import com.oplus.game.empowerment.folder.R;

public final class b_2 {
    private b_2() {
    }

    public static final class d_2 {
        /** default style attribute of the navigation bar */
        public static final int uk = com.google.android.material.R.attr.bottomNavigationStyle;
        /** colour attribute of the divider */
        public static final int y6 = android.R.attr.colorControlHighlight;
    }

    public static final class p {
        /** default style of the navigation bar */
        public static final int Wi = com.google.android.material.R.style.Widget_Design_BottomNavigationView;
    }

    public static final class q {
        /** the navigation bar's own attributes, and the index of its background */
        public static final int[] F9 = R.styleable.NavigationBarBackground;
        public static final int G9 = R.styleable.NavigationBarBackground_android_background;
    }

    public static final class h_2 {
        /** default background of the navigation bar */
        public static final int d1 = R.drawable.navigation_bar_background;
    }

    public static final class f_2 {
        /** badge colour */
        public static final int Y6 = R.color.navigation_bar_badge;
    }

    public static final class g_2 {
        /** divider width */
        public static final int Z7 = R.dimen.navigation_bar_divider_width;
        /** item label text size */
        public static final int L7 = com.google.android.material.R.dimen.design_bottom_navigation_text_size;
        /** item default margin */
        public static final int V7 = com.google.android.material.R.dimen.design_bottom_navigation_margin;
        /** edge margin of the responsive toolbar layout */
        public static final int xa = R.dimen.responsive_toolbar_edge_margin;
    }

    public static final class i_2 {
        /** item title and subtitle (the large and small labels) */
        public static final int d5 = com.google.android.material.R.id.navigation_bar_item_large_label_view;
        public static final int c5 = com.google.android.material.R.id.navigation_bar_item_small_label_view;
    }

    public static final class l {
        /** item layout */
        public static final int e0 = com.google.android.material.R.layout.design_bottom_navigation_item;
    }
}
