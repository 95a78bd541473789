package app.track.adapter;

import app.logging.Logger2;

import com.oplus.nearx.track.TrackApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class V3TrackAdapter extends BaseTrackAdapter {
    private final Logger2 logger;

    @Override
    public void track(int appId, String categoryId, String eventId) throws JSONException {
        Logger2.log(logger, "TrackAdapter", "V3TrackAdapter.track " + getParams(), null, null, 12, null);
        // Params are converted first, so a JSONException ends the call before anything is tracked.
        JSONObject event = MapJsonKt.toJsonObject(getParams());
        // This uses a fixed id, not the appId argument.
        TrackApi.h.h(20214L).Z(categoryId, eventId, event);
    }

    public V3TrackAdapter(Logger2 logger) {
        super();
        this.logger = logger;
    }
}
