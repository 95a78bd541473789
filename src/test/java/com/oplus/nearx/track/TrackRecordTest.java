/*
 * Three tests cover what happens to an event before and while it is stored. The first applies a
 * ban list taken from the config server. The second applies an event rule gated by the
 * Settings.Global user-experience value, and the third applies the event table's size cap. Each
 * test uses its own app id, and the config codes carry that id, so one test's rows on the shared
 * config server do not touch another test's app. Events go through TestTracks.track, which returns
 * the SDK's success result, and the stored rows are read back through TestTracks.rows.
 */
package com.oplus.nearx.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import app.security.crypto.AesUtils;

import com.heytap.env.CloudConfigServer;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import track.event.dao.TrackEventDao;

@RunWith(RobolectricTestRunner.class)
public class TrackRecordTest {

    @Test
    public void blackListFromTheConfigServerDropsAnEventOrStripsItsKeys() throws Exception {
        CloudConfigServer server = TestTracks.configServer();
        // The test expects rule type 1 to drop the event and type 2 to remove the keys listed in
        // the third column, here secret.
        TestTracks.putRows(server, "BUSINESS_1002_BanList_V3", new String[]{"banned", "1", "", ""}, new String[]{"stripped", "2", "[secret]", ""});
        TrackApi api = TestTracks.start(1002, "", 10_000_000);
        // Tracking waits until both rules are loaded; an event tracked earlier would be checked
        // against no rules.
        TestTracks.waitFor(() -> api.getRemoteConfigManager().getBlackEventRuleMap().size() == 2);

        // The dropped event reports failure and leaves no row, so only the stripped event is
        // stored, as the row count of 1 below shows.
        assertFalse(TestTracks.track(api, "banned", "1", new JSONObject().put("a", "1")));
        assertTrue(TestTracks.track(api, "stripped", "2", new JSONObject().put("secret", "x").put("kept", "y")));

        List<TrackEventList> rows = TestTracks.rows(api);
        assertEquals(1, rows.size());
        JSONObject body = new JSONObject(AesUtils.INSTANCE.decrypt(rows.get(0).getData(), TestTracks.SECRET, 1)).getJSONObject("body");
        assertFalse(body.has("secret"));
        assertEquals("y", body.getString("kept"));
    }

    @Test
    public void configuredTypeTwoRuleFollowsTheUserExperienceSwitch() throws Exception {
        CloudConfigServer server = TestTracks.configServer();
        // One rule is configured for group ux and id 1; the rule map keys it as ux_1.
        TestTracks.putRows(server, "BUSINESS_1003_EventRule_V3", new String[]{"ux", "1", "1", "1", "0", "2", ""});
        TrackApi api = TestTracks.start(1003, "", 10_000_000);
        TestTracks.waitFor(() -> api.getRemoteConfigManager().getEventRuleMap().containsKey("ux_1"));
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        Settings.Global.putInt(resolver, "oplus_customize_cta_user_experience", 0);
        assertFalse(TestTracks.track(api, "ux", "1", new JSONObject()));
        // With the setting at 0, an event that has no rule is refused as well, and neither event
        // leaves a row.
        assertFalse(TestTracks.track(api, "not", "whitelisted", new JSONObject()));
        assertEquals(0, TestTracks.rows(api).size());

        Settings.Global.putInt(resolver, "oplus_customize_cta_user_experience", 1);
        assertTrue(TestTracks.track(api, "ux", "1", new JSONObject()));
        assertEquals(1, TestTracks.rows(api).size());
    }

    @Test
    public void pastTheSizeCapTheOldestRowsGoFirst() throws Exception {
        // A cache cap of 1 byte means the table is over its cap as soon as it holds rows.
        TrackApi api = TestTracks.start(1004, "", 1);
        TrackEventDao dao = api.getTrackDbManager().getTrackEventDao();
        List<TrackEventList> batch = new ArrayList<>();
        for (int i = 0; i < 150; i++) batch.add(new TrackEventAllNet(0, "e" + i, i, 1, false, 1, 1, 1));
        assertEquals(150, dao.insert(batch));

        // Worked case: e0 to e149 are stored, then one more insert trims the oldest rows. The 51
        // rows left are e100 to e149 followed by new, which sits at index 50.
        assertEquals(1, dao.insert(Collections.singletonList(new TrackEventAllNet(0, "new", 999, 1, false, 1, 1, 1))));

        List<TrackEventList> rows = TestTracks.rows(api);
        assertEquals(51, rows.size());
        assertEquals("e100", rows.get(0).getData());
        assertEquals("new", rows.get(50).getData());
    }
}
