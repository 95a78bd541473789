/*
 * Stand-in for the vendor UI library's resource class (outside code, no registry serves it),
 * under the short names the hint red-dot layout uses; each field points at the app's resource of
 * that role.
 */
package c.n.a;

import com.oplus.game.empowerment.folder.R;

public final class b_2 {
    private b_2() {
    }

    public static final class q {
        /** the layout's attributes: pointMode, pointText, anchorMode, dotDiameter */
        public static final int[] va = R.styleable.HintRedDotLayout;
        public static final int ya = R.styleable.HintRedDotLayout_pointMode;
        public static final int za = R.styleable.HintRedDotLayout_pointText;
        public static final int wa = R.styleable.HintRedDotLayout_anchorMode;
        public static final int xa = R.styleable.HintRedDotLayout_dotDiameter;
    }

    public static final class g_2 {
        /** content heights below / above which the small / large offsets apply */
        public static final int L5 = R.dimen.red_dot_small_size_threshold;
        public static final int H5 = R.dimen.red_dot_large_size_threshold;
        /** content offsets: small, normal, large */
        public static final int P5 = R.dimen.red_dot_small_content_offset;
        public static final int M5 = R.dimen.red_dot_normal_content_offset;
        public static final int I5 = R.dimen.red_dot_large_content_offset;
        /** dot margins from the corner: small content, other content */
        public static final int Q5 = R.dimen.red_dot_small_margin;
        public static final int K5 = R.dimen.red_dot_margin;
        /** default dot diameter */
        public static final int m4 = R.dimen.red_dot_diameter;
    }
}
