/*
 * Each report method builds a map of string parameters, then passes it with a category and an
 * action code to trackEvent, which forwards everything to the SDK's common action. The SDK's base
 * config and its common action are looked up anew on every event. If either is missing, the event
 * is dropped with no error for the caller.
 */
package app.folder.common;

import com.oplus.game.empowerment.jsapi.BaseConfig;
import com.oplus.game.empowerment.jsapi.WebApiSdk;
import com.oplus.game.empowerment.sdk.action.CommonAction;

import java.util.HashMap;

public final class StatisticsTracker {
    public static final app.folder.common.StatisticsTracker INSTANCE = new StatisticsTracker();
    
    private StatisticsTracker() {
        super();
    }
    
    public final void reportPageExpose(java.lang.String appId, java.lang.String appName, int pageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("app_name", appName);
        // The map holds only strings, so integers such as pageId, switchStatus and pos are stored
        // as decimal text; a pageId of 3 becomes "3".
        params.put("page_id", String.valueOf(pageId));
        trackEvent("10_1001", "1001", params);
    }
    
    public final void reportGameIconClick(java.lang.String appId, java.lang.String appName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("app_name", appName);
        trackEvent("10_1001", "1003", params);
    }
    
    public final void reportSwitchClick(int switchStatus) {
        HashMap<String, String> params = new HashMap<>();
        params.put("switch_status", String.valueOf(switchStatus));
        trackEvent("10_1002", "1005", params);
    }
    
    public final void reportRemovePrivacyClick(java.lang.String contType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cont_type", contType);
        trackEvent("10_1002", "1006", params);
    }
    
    public final void reportIconExpose(java.lang.String appId, int pos) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("pos", String.valueOf(pos));
        trackEvent("10_1002", "1002", params);
    }
    
    /**
     * Public, so other code can send events with any category and action code. The map is handed
     * on as given.
     */
    public final void trackEvent(java.lang.String category, java.lang.String actCode, java.util.HashMap<java.lang.String, java.lang.String> params) {
        BaseConfig baseConfig = WebApiSdk.INSTANCE.getBaseConfig();
        CommonAction commonAction;
        if (baseConfig != null) {
            commonAction = baseConfig.getMCommonAction();
        } else {
            commonAction = null;
        }
        if (commonAction != null) {
            // The number 120305 is passed unchanged with every event, ahead of the category,
            // action code and parameters.
            commonAction.onStatistics(120305, category, actCode, params);
        }
    }
}
