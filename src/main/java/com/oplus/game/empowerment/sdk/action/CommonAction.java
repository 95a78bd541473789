package com.oplus.game.empowerment.sdk.action;

import com.oplus.game.empowerment.sdk.share.ShareInfo;

import java.util.HashMap;

/**
 * Host services the web page uses: theme colours, share, the host's own web page, statistics.
 */
public interface CommonAction {
    String getColorPrimary();

    String getColorPrimaryDark();

    void onShare(ShareInfo shareInfo);

    void openUrl(String url);

    void onStatistics(int appId, String category, String actCode, HashMap<String, String> params);
}
