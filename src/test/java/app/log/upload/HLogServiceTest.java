/*
 * The tests run HLogService against a local LogServer whose host is put in the
 * Logger.SERVER_PROPERTY system property, so the service's upload requests reach that server. A
 * test calls init, setEnabled, logInfo and flush, and then checkUpload. checkUpload reads the
 * server's trace config and sends the log file only when the trace package matches this app. The
 * server records each upload body and each result report, and the work happens off the test
 * thread, so the tests poll or wait before asserting.
 */
package app.log.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oplus.log.Logger;
import com.oplus.log.server.LogServer;

import java.util.List;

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

    private LogServer server;

    @Before
    public void setUp() throws Exception {
        server = new LogServer();
        // The property is set in setUp, before the test makes any call to the service.
        System.setProperty(Logger.SERVER_PROPERTY, server.getHost());
    }

    @After
    public void tearDown() {
        // Cleared so that code running after this class does not pick up the host of a server that
        // has been closed.
        System.clearProperty(Logger.SERVER_PROPERTY);
        server.close();
    }

    /**
     * Polls every 20 ms for up to 5000 ms. On timeout it returns quietly and leaves the failure to
     * the assertions that follow.
     */
    private static void await(List<String> list, int size) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (list.size() < size && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void aTraceConfigForThisAppUploadsTheLogFile() throws Exception {
        // The trace package is this app's package name plus ".track". The upload in this test
        // depends on that match.
        server.setTracePkg(context.getPackageName() + ".track");
        HLogService hlog = HLogService.getInstance();
        hlog.init(context);
        hlog.setEnabled(true);
        hlog.logInfo("Upload", "line kept for the server");
        // Flushes before checkUpload, so the line is already in the uploaded file, as the contains
        // check below requires.
        hlog.flush(true);

        hlog.checkUpload();
        // Waits on reports, not uploads. Once a report has arrived, the test checks that there is
        // also exactly one upload.
        await(server.reports, 1);

        assertEquals(1, server.uploads.size());
        assertTrue(server.uploads.get(0).startsWith("traceId=42&tracePkg=" + context.getPackageName() + ".track"));
        assertTrue(server.uploads.get(0).contains("Upload: line kept for the server"));
        // The trace id 42 comes from the server's config, and it is echoed back with the result
        // code 200.
        assertEquals("traceId=42&code=200", server.reports.get(0));
    }

    @Test
    public void aConfigForAnotherPackageOrADisabledLogUploadsNothing() throws Exception {
        HLogService hlog = HLogService.getInstance();
        hlog.init(context);
        // First round: the package matches but logging is disabled, so checkUpload must send
        // nothing.
        hlog.setEnabled(false);
        server.setTracePkg(context.getPackageName() + ".track");
        hlog.checkUpload();

        hlog.setEnabled(true);
        server.setTracePkg("other.app.track");
        hlog.logInfo("Upload", "not for them");
        hlog.checkUpload();
        // When nothing is sent there is no event to wait for, so a fixed 500 ms gives any stray
        // background upload time to arrive before the empty checks.
        Thread.sleep(500);

        assertTrue(server.uploads.isEmpty());
        assertTrue(server.reports.isEmpty());
    }
}
