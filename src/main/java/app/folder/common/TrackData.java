/*
 * Groups the string constants for statistics into nested holders for action codes, button events,
 * categories and parameter keys. Each nested class has a private constructor and one INSTANCE, and
 * TrackData keeps no state. StatisticsTracker writes the same values as literals instead of
 * reading these constants, so editing a value here does not change what it sends.
 */
package app.folder.common;

public final class TrackData {
    
    public TrackData() {
        super();
    }
    
    /**
     * Codes are plain strings from 1001 to 1007 and are compared as text, not numbers.
     */
    public static final class ActionCode {
        public static final java.lang.String DOWNLOAD_DETAIL_CLICK = "1001";
        public static final java.lang.String DOWNLOAD_PAGE_EXPOSE = "1002";
        public static final java.lang.String GAME_ICON_CLICK = "1003";
        public static final java.lang.String GAME_ICON_EXPOSE = "1004";
        public static final java.lang.String SWITCH_STATUS_CLICK = "1005";
        public static final java.lang.String CONT_TYPE_CLICK = "1006";
        public static final java.lang.String ICON_REMOVED = "1007";
        public static final TrackData.ActionCode INSTANCE = new ActionCode();
        
        private ActionCode() {
            super();
        }
    }
    
    public static final class ButtonEvent {
        public static final java.lang.String RECALL_BUTTON = "recall_button";
        public static final java.lang.String RETURN_BUTTON = "return_button";
        public static final TrackData.ButtonEvent INSTANCE = new ButtonEvent();
        
        private ButtonEvent() {
            super();
        }
    }
    
    /**
     * StatisticsTracker sends 10_1001 with page exposure and game icon click events and 10_1002
     * with switch, privacy-removal and icon exposure events.
     */
    public static final class CATEGORY {
        public static final java.lang.String CLICK = "10_1001";
        public static final java.lang.String EXPOSE = "10_1002";
        public static final TrackData.CATEGORY INSTANCE = new CATEGORY();
        
        private CATEGORY() {
            super();
        }
    }
    
    /**
     * Keys for the map passed to StatisticsTracker.trackEvent; its values must be strings, so
     * numbers such as the position are converted first.
     */
    public static final class ParamKey {
        public static final java.lang.String APP_ID = "app_id";
        public static final java.lang.String APP_NAME = "app_name";
        public static final java.lang.String PAGE_ID = "page_id";
        public static final java.lang.String POSITION = "pos";
        public static final java.lang.String CONT_TYPE = "cont_type";
        public static final java.lang.String SWITCH_STATUS = "switch_status";
        public static final java.lang.String USER_ID = "user_id";
        public static final TrackData.ParamKey INSTANCE = new ParamKey();
        
        private ParamKey() {
            super();
        }
    }
}
