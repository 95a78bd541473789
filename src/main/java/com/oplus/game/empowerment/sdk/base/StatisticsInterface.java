package com.oplus.game.empowerment.sdk.base;

import android.content.Context;

import java.util.Map;

/**
 * Receiver of the page's statistics events.
 */
public interface StatisticsInterface {
    void onStatistics(Context context, String category, String actCode, Map<String, String> params);
}
