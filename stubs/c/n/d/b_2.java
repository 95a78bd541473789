/*
 * Stand-in for the vendor UI library's resource class (outside code, no registry serves it),
 * under the short names the list fragment and the preference-row helper use. Each field points
 * at the framework's or preference library's resource of that role, or at the app's own.
 */
package c.n.d;

import com.oplus.game.empowerment.folder.R;

public final class b_2 {
    private b_2() {
    }

    public static final class i_2 {
        /** preference row: icon, icon frame, title, summary */
        public static final int Q1 = android.R.id.icon;
        public static final int y3 = androidx.preference.R.id.icon_frame;
        public static final int U1 = android.R.id.title;
        public static final int D0 = android.R.id.summary;
        /** list fragment: toolbar and app bar */
        public static final int Q8 = R.id.base_list_toolbar;
        public static final int z0 = R.id.base_list_appbar;
    }

    public static final class h_2 {
        /** back arrow of the toolbar */
        public static final int c1 = R.drawable.base_list_back;
        /** window background of the list screen */
        public static final int l4 = R.drawable.base_list_window_background;
    }

    public static final class o {
        /** description of the back arrow */
        public static final int d = R.string.base_list_back;
    }

    public static final class g_2 {
        /** how far the list's first row reaches under the app bar */
        public static final int Cn = R.dimen.base_list_toolbar_offset;
        /** smallest and largest automatic corner radius of a row icon */
        public static final int A8 = R.dimen.round_icon_min_radius;
        public static final int z8 = R.dimen.round_icon_max_radius;
    }

    public static final class l {
        /** the list's RecyclerView */
        public static final int z0 = R.layout.base_list_recycler_view;
    }
}
