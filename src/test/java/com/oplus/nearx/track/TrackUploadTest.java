/*
 * Upload tests for the tracking SDK, each with its own app id from 2001 to 2007 and its own
 * GlobalDomain or CONFIG rows on the shared config server. Most tests run a CollectionServer that
 * checks uploads against a secret and records paths, events and refusals. Each test waits until
 * the remote config reports its domain or settings before tracking, then checks what reached the
 * server and what is left in the table after a flush, a count trigger, a broadcast or a refusal.
 * The NTP test uses the NTP server named in the global config.
 */
package com.oplus.nearx.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.heytap.baselib.database.param.TapQuery;
import com.heytap.env.CloudConfigServer;
import com.oplus.nearx.track.internal.common.ntp.NtpHelper;
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness;
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager;
import com.oplus.nearx.track.server.CollectionServer;

import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackUploadTest {

    @Test
    public void flushUploadsSignedEncryptedEventsAndRemovesTheRows() throws Exception {
        CloudConfigServer config = TestTracks.configServer();
        // try-with-resources closes the collection server after each test, so ports and servers
        // are not shared between tests.
        try (CollectionServer server = new CollectionServer(TestTracks.SECRET)) {
            TestTracks.putRows(config, "BUSINESS_2001_GlobalDomain", new String[]{"BIZ", server.host()});
            TrackApi api = TestTracks.start(2001, server.host(), 10_000_000);
            // Tracking before the remote config has loaded could upload against a different
            // domain, so the test waits for it.
            TestTracks.waitFor(() -> api.getRemoteConfigManager().getBizGlobalDomain().equals(server.host()));
            TestTracks.track(api, "10_1002", "1005", new JSONObject().put("switch_status", "1"));
            TestTracks.track(api, "10_1002", "1006", new JSONObject().put("cont_type", "a"));
            assertEquals(2, TestTracks.rows(api).size());
            // Captured before the flush so the check below can show that the upload left the
            // process-wide HTTPS default unchanged.
            SSLSocketFactory appDefault = HttpsURLConnection.getDefaultSSLSocketFactory();

            api.getRecordManager().flush();

            TestTracks.waitFor(() -> server.eventCount() == 2 && TestTracks.rows(api).isEmpty());
            assertEquals(0, server.rejected);
            // The path ends with the name passed to staticInit in TestTracks and the app id.
            assertEquals("/v3_1/folder/2001", server.paths.get(0));
            JSONObject head = server.events.get(0).getJSONObject("head");
            assertEquals("10_1002", head.getString("$event_group"));
            assertEquals("1", server.events.get(0).getJSONObject("body").getString("switch_status"));
            // the upload's TLS settings stay on its own connection; the app's other HTTPS keeps its default
            assertSame(appDefault, HttpsURLConnection.getDefaultSSLSocketFactory());
        }
    }

    @Test
    public void afterACountTriggeredUploadTheNextEventsWaitForTheCountAgain() throws Exception {
        CloudConfigServer config = TestTracks.configServer();
        try (CollectionServer server = new CollectionServer(TestTracks.SECRET)) {
            TestTracks.putRows(config, "BUSINESS_2007_GlobalDomain", new String[]{"BIZ", server.host()});
            TestTracks.putRows(config, "BUSINESS_2007_CONFIG",
                    new String[]{"600000", "3", "true", "0", "false", "0", "", "60000", "120000", "0", "30", "false", "false"});
            TrackApi api = TestTracks.start(2007, server.host(), 10_000_000);
            TestTracks.waitFor(() -> api.getRemoteConfigManager().getBizGlobalDomain().equals(server.host())
                    && api.getRemoteConfigManager().getUploadIntervalCount() == 3);
            for (int i = 1; i <= 3; i++) TestTracks.track(api, "c", "" + i, new JSONObject());
            // Worked case: events 1 to 3 reach the count and are uploaded, so 3 arrive and the
            // table empties.
            TestTracks.waitFor(() -> server.eventCount() == 3 && TestTracks.rows(api).isEmpty());

            TestTracks.track(api, "c", "4", new JSONObject());
            TestTracks.track(api, "c", "5", new JSONObject());
            // Gives a wrongly triggered upload time to happen; events 4 and 5 must still be
            // waiting as 2 rows.
            Thread.sleep(500);
            assertEquals(2, TestTracks.rows(api).size());
            assertEquals(3, server.eventCount());

            TestTracks.track(api, "c", "6", new JSONObject());
            // Event 6 reaches the count of 3 again, bringing the server's total to 6.
            TestTracks.waitFor(() -> server.eventCount() == 6 && TestTracks.rows(api).isEmpty());
        }
    }

    @Test
    public void withTheHostDownRowsStayAndTheGlobalConfigsBackupDomainIsTried() throws Exception {
        String deadHost;
        // The host comes from a server that is closed at once, so nothing listens there when the
        // SDK uploads.
        try (CollectionServer gone = new CollectionServer(TestTracks.SECRET)) {
            deadHost = gone.host();
        }
        CloudConfigServer config = TestTracks.configServer();
        // The global config names this backup server, which starts out refusing uploads.
        CollectionServer backup = TestTracks.backupServer();
        TestTracks.putRows(config, "BUSINESS_2002_GlobalDomain", new String[]{"BIZ", deadHost});
        TrackApi api = TestTracks.start(2002, deadHost, 10_000_000);
        TestTracks.waitFor(() -> api.getRemoteConfigManager().getBizGlobalDomain().equals(deadHost)
                && RemoteGlobalConfigManager.getBizBackupDomain().equals(backup.host()));

        TestTracks.track(api, "g", "1", new JSONObject());
        api.getRecordManager().flush();
        TestTracks.waitFor(() -> backup.paths.contains("/v3_1/folder/2002"));
        // The backup server saw a request on the app's path but refused it, so after a pause the
        // row is still stored.
        Thread.sleep(500);
        assertEquals(1, TestTracks.rows(api).size());

        backup.accepting = true;
        try {
            api.getRecordManager().flush();
            TestTracks.waitFor(() -> TestTracks.rows(api).isEmpty());
        } finally {
            // The backup server is shared by all tracking tests, so accepting is reset even when
            // the wait fails.
            backup.accepting = false;
        }
    }

    @Test
    public void connectivityBroadcastFlushes() throws Exception {
        CloudConfigServer config = TestTracks.configServer();
        try (CollectionServer server = new CollectionServer(TestTracks.SECRET)) {
            TestTracks.putRows(config, "BUSINESS_2003_GlobalDomain", new String[]{"BIZ", server.host()});
            TrackApi api = TestTracks.start(2003, server.host(), 10_000_000);
            TestTracks.waitFor(() -> api.getRemoteConfigManager().getBizGlobalDomain().equals(server.host()));
            TestTracks.track(api, "net", "1", new JSONObject());
            // Tracking alone sent nothing, so the upload below can only come from the broadcast.
            assertEquals(0, server.requestCount());

            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

            TestTracks.waitFor(() -> TestTracks.rows(api).isEmpty());
            assertTrue(server.paths.contains("/v3_1/folder/2003"));
        }
    }

    @Test
    public void balanceCountsCreatedAndUploadedEventsWhenSwitchedOn() throws Exception {
        CloudConfigServer config = TestTracks.configServer();
        try (CollectionServer server = new CollectionServer(TestTracks.SECRET)) {
            TestTracks.putRows(config, "BUSINESS_2004_GlobalDomain", new String[]{"BIZ", server.host()});
            TestTracks.putRows(config, "BUSINESS_2004_CONFIG",
                    new String[]{"60000", "30", "true", "0", "true", "0", "", "60000", "120000", "0", "30", "false", "false"});
            TrackApi api = TestTracks.start(2004, server.host(), 10_000_000);
            TestTracks.waitFor(() -> api.getRemoteConfigManager().getBizGlobalDomain().equals(server.host())
                    && api.getRemoteConfigManager().getBalanceSwitch());

            TestTracks.track(api, "b", "1", new JSONObject());
            TestTracks.track(api, "b", "2", new JSONObject());
            api.getRecordManager().flush();
            TestTracks.waitFor(() -> TestTracks.rows(api).isEmpty());

            TestTracks.waitFor(() -> {
                List<BalanceCompleteness> rows = api.getTrackDbManager().getDatabase().query(new TapQuery(), BalanceCompleteness.class);
                // Counts are summed over every completeness row, so the check does not depend on
                // how they are split across rows.
                long created = 0, uploaded = 0;
                for (BalanceCompleteness row : rows) {
                    created += row.getCreateNum();
                    uploaded += row.getUploadNum();
                }
                return created == 2 && uploaded == 2;
            });
        }
    }

    @Test
    public void globalConfigPointsTheSdkClockAtItsNtpServer() throws Exception {
        // No collection server is used here; the global config from TestTracks names an NTP server
        // that runs NTP_AHEAD_MS ahead.
        TestTracks.start(2005, "", 10_000_000);
        long[] offset = new long[1];
        TestTracks.waitFor(() -> {
            // This flag is new on each attempt and read right after the request, so an attempt
            // counts only if the callback has already reported manual as true.
            boolean[] fromServer = new boolean[1];
            NtpHelper.requestNtpTime((o, time, manual) -> {
                offset[0] = o;
                fromServer[0] = manual;
                return kotlin.Unit.INSTANCE;
            });
            return fromServer[0];
        });
        // Worked case: an offset of 3_600_120 ms is within 5 s of the hour and passes.
        assertTrue(Math.abs(offset[0] - TestTracks.NTP_AHEAD_MS) < 5_000);
    }

    @Test
    public void uploadSignedWithAnotherSecretIsRefusedAndTheRowsStay() throws Exception {
        CloudConfigServer config = TestTracks.configServer();
        // This server checks signatures against a secret the SDK does not use, so it refuses every
        // upload.
        try (CollectionServer server = new CollectionServer("other-secret-987")) {
            TestTracks.putRows(config, "BUSINESS_2006_GlobalDomain", new String[]{"BIZ", server.host()});
            TrackApi api = TestTracks.start(2006, server.host(), 10_000_000);
            TestTracks.waitFor(() -> api.getRemoteConfigManager().getBizGlobalDomain().equals(server.host()));
            TestTracks.track(api, "s", "1", new JSONObject());

            api.getRecordManager().flush();

            // Waits for at least three refusals, then checks that no event was accepted and the
            // row is still stored.
            TestTracks.waitFor(() -> server.rejected >= 3);
            assertEquals(0, server.eventCount());
            assertEquals(1, TestTracks.rows(api).size());
        }
    }
}
