package app.ember;

import com.oplus.game.empowerment.folder.R;

/**
 * Resource ids of the SDK's views, under the names its files use.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class Layout {
        public static final int web_fragment = R.layout.web_fragment;
    }

    public static final class Id {
        public static final int title_text = R.id.title_text;
        public static final int title_layout = R.id.title_layout;
        public static final int web_container = R.id.web_container;
    }

    public static final class ColorRes {
        public static final int ripple_color = R.color.ripple_color;
    }
}
