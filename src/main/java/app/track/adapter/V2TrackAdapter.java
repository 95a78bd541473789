/*
 * Sends the parameters held by the base adapter as one nearx TrackEvent. It logs them, copies each
 * entry onto an event built from the category and event ids, and commits the event to the
 * TrackContext obtained for the app id.
 */
package app.track.adapter;

import com.heytap.common.Logger;

import com.heytap.nearx.track.TrackContext;
import com.heytap.nearx.track.event.TrackEvent;

import java.util.Map;

public final class V2TrackAdapter extends BaseTrackAdapter {

    private final Logger logger;

    @Override
    public void track(int appId, String categoryId, String eventId) {
        logger.log("TrackAdapter", "V2TrackAdapter.track " + getParams().toString(), null);
        // The event is built from categoryId and eventId.
        TrackEvent event = new TrackEvent(categoryId, eventId);

        for (Map.Entry<String, String> entry : getParams().entrySet()) {
            event.add(entry.getKey(), entry.getValue());
        }

        event.commit(TrackContext.Companion.get(appId));
    }

    public V2TrackAdapter(Logger logger) {
        super();
        this.logger = logger;
    }
}
