/*
 * Converts a string-keyed map into an org.json JSONObject with one member per map entry, so
 * map-based parameters can be handed to APIs that take JSON.
 */
package app.track.adapter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class MapJsonKt {

    // Null values are stored as empty strings.
    public static final JSONObject toJsonObject(Map<String, String> params) throws JSONException {
        JSONObject result = new JSONObject();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            result.put(entry.getKey(), value);
        }

        return result;
    }
}
