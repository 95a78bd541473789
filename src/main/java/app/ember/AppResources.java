/*
 * Mirrors resource ids from the folder module's generated R class under nested classes. Each field
 * holds the same id as its R counterpart, so code can look resources up through AppResources.
 */
package app.ember;

import com.oplus.game.empowerment.folder.R;

/**
 * Resource ids of the SDK's views, under the names its files use.
 */
public final class AppResources {
    /**
     * The private constructor keeps the class from being instantiated; it serves only as a
     * namespace for the nested classes.
     */
    private AppResources() {
    }

    /**
     * Layout ids for inflating the web fragment and the rights-and-upgrade guide view.
     */
    public static final class Layout {
        public static final int web_fragment = R.layout.web_fragment;
        public static final int view_rights_and_upgrade_guide = R.layout.view_rights_and_upgrade_guide;
    }

    /**
     * View ids for the title bar and for the web and rights containers.
     */
    public static final class Id {
        public static final int title_text = R.id.title_text;
        public static final int title_layout = R.id.title_layout;
        public static final int web_container = R.id.web_container;
        public static final int rights_container = R.id.rights_container;
    }

    /**
     * Colours for the ripple and the rights panels; the level_12 and level_13 pairs give separate
     * primary and secondary colours for each level.
     */
    public static final class ColorRes {
        public static final int ripple_color = R.color.ripple_color;
        public static final int rights_primary_color = R.color.rights_primary_color;
        public static final int rights_secondary_color = R.color.rights_secondary_color;
        public static final int rights_primary_color_level_12 = R.color.rights_primary_color_level_12;
        public static final int rights_secondary_color_level_12 = R.color.rights_secondary_color_level_12;
        public static final int rights_primary_color_level_13 = R.color.rights_primary_color_level_13;
        public static final int rights_secondary_color_level_13 = R.color.rights_secondary_color_level_13;
    }

    /**
     * The lowercase class names follow R's own naming for the banner indicator's background
     * colour.
     */
    public static final class color {
        public static final int banner_indicator_background = R.color.banner_indicator_background;
    }

    public static final class drawable {
        public static final int banner_indicator = R.drawable.banner_indicator;
    }

    /**
     * The int array lists the banner view's attributes, and each int field is an index into that
     * array, as used when reading a TypedArray.
     */
    public static final class styleable {
        public static final int[] GesdkAutoBannerView = R.styleable.GesdkAutoBannerView;
        public static final int GesdkAutoBannerView_interval = R.styleable.GesdkAutoBannerView_interval;
        public static final int GesdkAutoBannerView_indicateDrawable = R.styleable.GesdkAutoBannerView_indicateDrawable;
        public static final int GesdkAutoBannerView_indicatorBackground = R.styleable.GesdkAutoBannerView_indicatorBackground;
        public static final int GesdkAutoBannerView_indicatorBottomMargin = R.styleable.GesdkAutoBannerView_indicatorBottomMargin;
        public static final int GesdkAutoBannerView_indicatorSpacing = R.styleable.GesdkAutoBannerView_indicatorSpacing;
        public static final int GesdkAutoBannerView_indicatorWidth = R.styleable.GesdkAutoBannerView_indicatorWidth;
        public static final int GesdkAutoBannerView_indicatorHeight = R.styleable.GesdkAutoBannerView_indicatorHeight;
    }
}
