/*
 * Checks that a custom event recorded through DefaultStatisticHandler for app id 20214 ends up as
 * one encrypted row in that app's tracking database. TestTracks.start initialises the SDK for the
 * same id with the shared secret. The row's data is decrypted with that secret, and the test reads
 * the event id from head and the map entry from body.
 */
package com.oplus.nearx.track;

import static org.junit.Assert.assertEquals;

import app.api.DefaultStatisticHandler;
import app.security.crypto.AesUtils;

import com.heytap.common.Logger;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticReporterTest {

    @Test
    public void cloudConfigStatisticReachesTheTrackingDatabase() throws Exception {
        TrackApi api = TestTracks.start(20214, "", 10_000_000);
        Map<String, String> map = new HashMap<>();
        map.put("host", "dns.example");
        new DefaultStatisticHandler(RuntimeEnvironment.getApplication(), new Logger())
                .recordCustomEvent(RuntimeEnvironment.getApplication(), 20214, "10000", "dns_lookup", map);

        // The event is written asynchronously, so the test polls until exactly one row exists.
        TestTracks.waitFor(() -> TestTracks.rows(api).size() == 1);
        List<TrackEventList> rows = TestTracks.rows(api);
        JSONObject event = new JSONObject(AesUtils.INSTANCE.decrypt(rows.get(0).getData(), TestTracks.SECRET, 1));
        assertEquals("dns_lookup", event.getJSONObject("head").getString("$event_id"));
        assertEquals("dns.example", event.getJSONObject("body").getString("host"));
    }
}
