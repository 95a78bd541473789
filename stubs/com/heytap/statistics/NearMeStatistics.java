/*
 * Stand-in for the optional v1 statistics SDK (outside code, no registry serves it): it hands each
 * event on to the built tracking SDK (com.oplus.nearx.track.TrackApi) of the app id.
 */
package com.heytap.statistics;

import android.content.Context;

import com.heytap.statistics.event.BaseEvent;
import com.oplus.nearx.track.TrackApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class NearMeStatistics {
    private NearMeStatistics() {
    }

    public static void onBaseEvent(Context context, int appId, BaseEvent event) {
        JSONObject properties = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : event.getProperties().entrySet()) {
                properties.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        TrackApi.getInstance(appId).track(event.getCategory(), event.getEventId(), properties);
    }
}
