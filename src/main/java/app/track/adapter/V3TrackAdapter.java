/*
 * Sends the base adapter's parameters through TrackApi: after logging, the map is converted to a
 * JSON object and tracked under the category and event ids.
 */
package app.track.adapter;

import com.heytap.common.Logger;

import com.oplus.nearx.track.TrackApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class V3TrackAdapter extends BaseTrackAdapter {
    private final Logger logger;

    @Override
    public void track(int appId, String categoryId, String eventId) throws JSONException {
        logger.info("TrackAdapter", "V3TrackAdapter.track " + getParams(), null);
        // Null values become empty strings here, so no parameter is dropped by JSONObject.put,
        // which removes a key given a null value.
        JSONObject event = MapJsonKt.toJsonObject(getParams());
        TrackApi.getInstance(20214L).track(categoryId, eventId, event);
    }

    public V3TrackAdapter(Logger logger) {
        super();
        this.logger = logger;
    }
}
