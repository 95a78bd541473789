package app.resources;

import com.oplus.game.empowerment.folder.R;

/**
 * Resources the panel animators look up in the panel they move.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class PanelViewIds {
        /** the panel's button bar */
        public static final int btnContainer = R.id.panel_btn_container;
        /** a view that fades in when the keyboard first shows */
        public static final int fadeInView = R.id.panel_fade_in_view;
        /** the view the panel sits in */
        public static final int panelParent = R.id.panel_parent;

        private PanelViewIds() {
        }
    }

    public static final class PanelBools {
        /** whether panels hide the navigation bar */
        public static final int hideNavigationBar = R.bool.panel_hide_navigation_bar;

        private PanelBools() {
        }
    }
}
