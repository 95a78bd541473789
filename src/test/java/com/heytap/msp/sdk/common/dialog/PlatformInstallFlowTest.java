/*
 * Runs the platform install flow from a login, against a local platform server that `startFlow`
 * creates. `startFlow` points the API URL property at that server and sets up the SDK and an
 * activity. It then logs in, checks the tip dialog's title and accepts it. One test names a wrong
 * digest and expects the verify-fail dialog, no saved package and no install intent. The other
 * keeps the server's digest and expects an install intent through the app's file provider.
 * `waitFor` idles the main looper while polling, because the dialogs are shown through it.
 */
package com.heytap.msp.sdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import app.os.version.SdkContext;

import com.heytap.msp.sdk.common.utils.ApiUtil;
import com.heytap.msp.server.PlatformServer;
import com.oplus.game.empowerment.account.DefaultAccountManager;
import com.oplus.game.empowerment.folder.R;

import game.empowerment.msp.core.MspSdkHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Without the service platform app, the app's login runs the platform's install flow: the tip
 * dialog, the package info from the platform server (a local server here), the download, and the
 * MD5 check that refuses a package whose digest differs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformInstallFlowTest {
    /**
     * Set by `startFlow` and closed after each test; it stays null if the test fails before the
     * server is created.
     */
    private PlatformServer server;

    @After
    public void stop() {
        // Cleared so a later test does not reach this closed server through the property.
        System.clearProperty(ApiUtil.PROP_API_URL);
        if (server != null) {
            server.close();
        }
    }

    /**
     * Unlike `HttpDnsTestSupport.waitFor`, this one idles the main looper for 50 ms each round and
     * returns quietly on timeout or interrupt, leaving the assertion after it to fail.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    /** The flow with the platform server's package info naming [md5], or the package's own digest if null. */
    private Application startFlow(String md5) throws Exception {
        server = new PlatformServer();
        if (md5 != null) server.setMd5(md5);
        // The system property named by `ApiUtil.PROP_API_URL` holds the server's host before any
        // SDK setup or login runs.
        System.setProperty(ApiUtil.PROP_API_URL, server.getHost());

        Application app = RuntimeEnvironment.getApplication();
        SdkContext.accessor.attach(app);
        MspSdkHelper.INSTANCE.initCheck(app);
        Robolectric.buildActivity(Activity.class).setup();

        new DefaultAccountManager().login();
        // Waits for the tip, then casts it to `AlertDialog`; the cast fails if the latest dialog
        // is not one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msp_install_tip_title), shadowOf(tip).getTitle().toString());

        // Accepting the tip moves the flow on to fetching the package info and downloading.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return app;
    }

    @Test
    public void tipDialogThenDownloadWithWrongMd5IsRefused() throws Exception {
        // A fixed digest the downloaded package is expected not to match.
        Application app = startFlow("00000000000000000000000000000000");
        String verifyFail = app.getString(R.string.msp_verify_fail_title);
        // The tip is also a `CommonDialog`, so the wait also checks the title, so that it does not
        // return on the tip.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && verifyFail.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(verifyFail, shadowOf(refused).getTitle().toString());
        // After the refusal, no package is left in the cache.
        assertFalse(new File(app.getCacheDir(), "msp_apk/msp.apk").exists());
        // Drains every started intent; none may have the APK install MIME type.
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null) {
            assertFalse("no install", "application/vnd.android.package-archive".equals(started.getType()));
            started = shadowOf(app).getNextStartedActivity();
        }
        // the user gives up: the flow ends
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the negative click posted, so the flow ends within this test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void downloadWithTheServersMd5IsHandedToTheInstaller() throws Exception {
        // Null leaves the server's own digest in the package info, so the check passes.
        Application app = startFlow(null);
        Intent[] install = new Intent[1];
        // Takes started intents until one has the APK type; it is kept in a one-element array
        // because the lambda can't assign a local variable.
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && "application/vnd.android.package-archive".equals(next.getType())) install[0] = next;
            return install[0] != null;
        });
        assertNotNull(install[0]);
        // The install intent's data URI must come from the app's own file provider authority.
        assertEquals("com.oplus.game.empowerment.folder.MspFileProvider", install[0].getData().getAuthority());
    }
}
