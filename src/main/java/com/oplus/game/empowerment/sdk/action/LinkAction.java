package com.oplus.game.empowerment.sdk.action;

import java.util.HashMap;

/**
 * Host jumps the SDK cannot make itself: quick apps / quick games and mini programs.
 */
public interface LinkAction {
    void onJumpQuickApp(String url, HashMap<String, String> extra, Object callback);

    void onJumpWxMp(String path, String appId, Object callback);
}
