package app.log.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oplus.log.Logger;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The log upload: a trace config for this app's trace package makes checkUpload send the log file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HLogServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private HttpServer server;

    private volatile String tracePkg;

    private final List<String> uploads = new CopyOnWriteArrayList<>();

    private final List<String> reports = new CopyOnWriteArrayList<>();

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange ex, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/usertrace/config", ex -> {
            try {
                JSONObject config = new JSONObject().put("traceId", 42L).put("imei", "").put("beginTime", 0L)
                        .put("endTime", 4102444800000L).put("force", 1).put("tracePkg", tracePkg)
                        .put("openId", "").put("registrationId", "");
                answer(ex, config.toString());
            } catch (Exception e) {
                ex.sendResponseHeaders(500, -1);
            }
        });
        server.createContext("/usertrace/upload", ex -> {
            try {
                uploads.add(ex.getRequestURI().getQuery() + "\n" + new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
                answer(ex, "{\"code\":200}");
            } catch (Exception e) {
                ex.sendResponseHeaders(500, -1);
            }
        });
        server.createContext("/usertrace/report", ex -> {
            reports.add(ex.getRequestURI().getQuery());
            answer(ex, "");
        });
        server.start();
        System.setProperty(Logger.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty(Logger.SERVER_PROPERTY);
        server.stop(0);
    }

    private static void await(List<String> list, int size) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (list.size() < size && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void aTraceConfigForThisAppUploadsTheLogFile() throws Exception {
        tracePkg = context.getPackageName() + ".track";
        HLogService hlog = HLogService.getInstance();
        hlog.init(context);
        hlog.setEnabled(true);
        hlog.logInfo("Upload", "line kept for the server");
        hlog.flush(true);

        hlog.checkUpload();
        await(reports, 1);

        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).startsWith("traceId=42&tracePkg=" + tracePkg));
        assertTrue(uploads.get(0).contains("Upload: line kept for the server"));
        assertEquals("traceId=42&code=200", reports.get(0));
    }

    @Test
    public void aConfigForAnotherPackageOrADisabledLogUploadsNothing() throws Exception {
        HLogService hlog = HLogService.getInstance();
        hlog.init(context);
        hlog.setEnabled(false);
        tracePkg = context.getPackageName() + ".track";
        hlog.checkUpload();

        hlog.setEnabled(true);
        tracePkg = "other.app.track";
        hlog.logInfo("Upload", "not for them");
        hlog.checkUpload();
        Thread.sleep(500);

        assertTrue(uploads.isEmpty());
        assertTrue(reports.isEmpty());
    }
}
