package com.oplus.nearx.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.heytap.env.CloudConfigServer;
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackUploadTest {

    @After
    public void clearGlobalConfig() {
        RemoteGlobalConfigManager.update(new JSONObject());
    }

    @Test
    public void flushUploadsSignedEncryptedEventsAndRemovesTheRows() throws Exception {
        CloudConfigServer config = new CloudConfigServer().start();
        try (CollectionServer server = new CollectionServer(TestTracks.SECRET)) {
            TestTracks.putRows(config, "BUSINESS_2001_GlobalDomain", new String[]{"BIZ", server.host()});
            TrackApi api = TestTracks.start(2001, server.host(), 10_000_000);
            TestTracks.waitFor(() -> api.getRemoteConfigManager().getBizGlobalDomain().equals(server.host()));
            TestTracks.track(api, "10_1002", "1005", new JSONObject().put("switch_status", "1"));
            TestTracks.track(api, "10_1002", "1006", new JSONObject().put("cont_type", "a"));
            assertEquals(2, TestTracks.rows(api).size());

            api.getRecordManager().flush();

            TestTracks.waitFor(() -> server.eventCount() == 2 && TestTracks.rows(api).isEmpty());
            assertEquals(0, server.rejected);
            assertEquals("/v3_1/folder/2001", server.paths.get(0));
            JSONObject head = server.events.get(0).getJSONObject("head");
            assertEquals("10_1002", head.getString("$event_group"));
            assertEquals("1", server.events.get(0).getJSONObject("body").getString("switch_status"));
        } finally {
            config.stop();
        }
    }

    @Test
    public void withTheHostDownRowsStayAndTheBackupDomainIsTried() throws Exception {
        String deadHost;
        try (CollectionServer gone = new CollectionServer(TestTracks.SECRET)) {
            deadHost = gone.host();
        }
        CloudConfigServer config = new CloudConfigServer().start();
        TestTracks.putRows(config, "BUSINESS_2002_GlobalDomain", new String[]{"BIZ", deadHost});
        TrackApi api = TestTracks.start(2002, deadHost, 10_000_000);
        TestTracks.waitFor(() -> api.getRemoteConfigManager().getBizGlobalDomain().equals(deadHost));
        config.stop();
        TestTracks.track(api, "g", "1", new JSONObject());
        api.getRecordManager().flush();
        Thread.sleep(1500);
        assertEquals(1, TestTracks.rows(api).size());

        try (CollectionServer backup = new CollectionServer(TestTracks.SECRET)) {
            RemoteGlobalConfigManager.update(new JSONObject().put("bizBackupDomain", backup.host()));
            api.getRecordManager().flush();
            TestTracks.waitFor(() -> TestTracks.rows(api).isEmpty());
            assertTrue(backup.paths.contains("/v3_1/folder/2002"));
        }
    }

    @Test
    public void connectivityBroadcastFlushes() throws Exception {
        CloudConfigServer config = new CloudConfigServer().start();
        try (CollectionServer server = new CollectionServer(TestTracks.SECRET)) {
            TestTracks.putRows(config, "BUSINESS_2003_GlobalDomain", new String[]{"BIZ", server.host()});
            TrackApi api = TestTracks.start(2003, server.host(), 10_000_000);
            TestTracks.waitFor(() -> api.getRemoteConfigManager().getBizGlobalDomain().equals(server.host()));
            TestTracks.track(api, "net", "1", new JSONObject());
            assertEquals(0, server.requestCount());

            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

            TestTracks.waitFor(() -> TestTracks.rows(api).isEmpty());
            assertTrue(server.paths.contains("/v3_1/folder/2003"));
        } finally {
            config.stop();
        }
    }
}
