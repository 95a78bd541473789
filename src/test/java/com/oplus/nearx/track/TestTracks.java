package com.oplus.nearx.track;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.TrackEnv;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventList;

import com.heytap.env.CloudConfigServer;
import com.oplus.nearx.track.server.CollectionServer;
import com.oplus.nearx.track.server.NtpServer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the tracking tests: start the SDK for an app, track and wait, read the table. */
final class TestTracks {
    static final String SECRET = "test-secret-0123";
    /** The tracking tests' region: their cloud-config controllers are their own, whatever ran before. */
    static final String REGION = "SG";

    private TestTracks() {
    }

    private static CloudConfigServer configServer;
    private static CollectionServer backupServer;
    /** How far ahead of this machine's clock the test NTP server's time is. */
    static final long NTP_AHEAD_MS = 3_600_000L;

    /**
     * The config server of the test environment, one for all tracking tests: the SDK's global
     * config (read once per process) names the backup collection server, which starts out of
     * service.
     */
    static synchronized CloudConfigServer configServer() throws Exception {
        if (configServer == null) {
            backupServer = new CollectionServer(SECRET);
            backupServer.accepting = false;
            configServer = new CloudConfigServer().start();
            putRows(configServer, "TRACK_GLOBAL_CONFIG", new String[]{"127.0.0.1:" + new NtpServer(NTP_AHEAD_MS).getPort(), backupServer.host(), ""});
        }
        System.setProperty(com.heytap.env.TestEnv.PROP_CLOUD_CONFIG_URL, configServer.getUrl());
        System.setProperty(com.heytap.env.TestEnv.PROP_CLOUD_CONFIG_KEY, hex(configServer.getKeyPair().getPublic().getEncoded()));
        return configServer;
    }

    static synchronized CollectionServer backupServer() throws Exception {
        configServer();
        return backupServer;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static TrackApi start(long appId, String uploadHost, long maxCacheBytes) throws Exception {
        configServer();
        Context context = RuntimeEnvironment.getApplication();
        TrackApi.staticInit(context, TrackEnv.TEST, true, REGION, "folder", true, true);
        TrackApi api = TrackApi.getInstance(appId);
        api.init(new TrackApi.Config("test-key", SECRET, uploadHost, uploadHost, "", null, "", false, false, maxCacheBytes));
        return api;
    }

    /** Puts one database config (rows of columns) on the config server, for every product. */
    static void putRows(CloudConfigServer server, String code, String[]... rows) {
        List<List<String>> table = new java.util.ArrayList<>();
        for (String[] row : rows) table.add(Arrays.asList(row));
        server.putDatabaseConfig(code, 1, table, null);
    }

    /** Tracks one event and waits for its result. */
    static boolean track(TrackApi api, String group, String id, JSONObject properties) throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        boolean[] result = new boolean[1];
        api.track(group, id, properties, (g, i, success) -> {
            result[0] = success;
            latch.countDown();
        });
        waitFor(() -> latch.getCount() == 0);
        return result[0];
    }

    static List<TrackEventList> rows(TrackApi api) {
        return api.getTrackDbManager().getTrackEventDao().queryEvents(0, 1000, DataType.BIZ.value(), TrackEventAllNet.class);
    }

    /** Runs the main looper (where track results are posted) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
