package com.oplus.game.empowerment.folder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import app.net.http.server.AppServer;
import com.heytap.env.TestEnv;

/**
 * The start command (README): the Application that the manifest names, then the activity of the folder
 * shortcut's VIEW gesdk://main intent and the activities it starts in this app; prints the last visible
 * screen and writes it to target/start-screen.png. The app server is the stand-in AppServer, named by
 * testenv.appserver.url; services the app binds are created and bound as the system would. Not a test:
 * surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Set before any activity starts, so services the activities bind are really created and
        // bound. Both properties are cleared in finally so later tests in the same JVM do not
        // inherit them.
        System.setProperty("robolectric.bindRealServices", "true");
        try (AppServer server = new AppServer()) {
            // Set inside the try so the property names this server while it is open.
            System.setProperty(TestEnv.PROP_APP_SERVER_URL, server.getHost());
            System.out.println("app server: " + server.getHost());
            open(app, server);
        } finally {
            System.clearProperty(TestEnv.PROP_APP_SERVER_URL);
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    private void open(android.app.Application app, AppServer server) throws Exception {
        // setPackage keeps resolution inside this app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("gesdk://main")).setPackage(app.getPackageName());
        Activity shown = null;
        // At most five hops. The walk also ends when nothing resolves, the class is not on the
        // classpath, no further activity is started, or the next intent targets another package.
        for (int i = 0; i < 5 && intent != null; i++) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) {
                System.out.println("stops: nothing in the app answers " + intent);
                break;
            }
            String name = ri.activityInfo.name;
            Class<? extends Activity> cls;
            try {
                // A manifest-named class that cannot be loaded ends the walk with a message rather
                // than failing the run.
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("stops: " + name + " is not in the build yet (build-exclude.txt)");
                break;
            }
            System.out.println("Activity: " + name);
            // setup drives the activity to resumed and visible; the idle lets posted main-thread
            // work run before its state is read.
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            // A finishing activity, such as one that starts the next screen and closes, is not
            // kept. shown holds the last activity that stayed open.
            if (!a.isFinishing()) shown = a;
            // getLatestDialog may return a dialog that has already been dismissed, so isShowing
            // decides whether there is a consent to accept.
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // the privacy consent comes first: the user agrees
                System.out.println("Dialog over " + name + ":");
                print(dialog.getWindow().getDecorView(), "  ");
                dialog.findViewById(R.id.gesdk_allow_button).performClick();
                // Ten 30 ms sleeps, each followed by a looper idle, give about 300 ms for IO work
                // started by the click to post its results back.
                for (int k = 0; k < 10; k++) {
                    Thread.sleep(30);
                    ShadowLooper.idleMainLooper();
                }
                System.out.println("agreed");
            }
            intent = Shadows.shadowOf(a).getNextStartedActivity();
            // A permission request appears as a started activity with this action. The grant is
            // recorded on the app's shadow and the result is handed straight to the activity.
            if (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                // the user grants the permission the activity asks for
                ShadowActivity.PermissionsRequest request = Shadows.shadowOf(a).getLastRequestedPermission();
                Shadows.shadowOf(app).grantPermissions(request.requestedPermissions);
                // A new int[] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
                // requested permission is reported as granted.
                int[] granted = new int[request.requestedPermissions.length];
                System.out.println("grants: " + String.join(", ", request.requestedPermissions));
                a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                ShadowLooper.idleMainLooper();
                // An activity that closes once permissions are granted is no longer the screen to
                // capture.
                if (a.isFinishing()) shown = null;
                intent = Shadows.shadowOf(a).getNextStartedActivity();
            }
            // The target package comes from the component when one is set, otherwise from
            // setPackage. An implicit intent with neither gives null, which also counts as leaving
            // the app.
            if (intent != null && !app.getPackageName().equals(intent.getComponent() == null ? intent.getPackage()
                    : intent.getComponent().getPackageName())) {
                System.out.println("leaves the app: " + intent);
                intent = null;
            }
        }
        // Every activity in the chain finished, so there is no screen to capture.
        if (shown == null) return;
        // the bound GameDataService fetches the list; the screen shows it with the server's icons
        long end = System.currentTimeMillis() + 10_000;
        // Waits up to 10 s for the first list request. The loop that follows adds about 1.5 s (50
        // × 30 ms) for the icons and the screen to update.
        while (server.hits("/gesdk/folder/games") == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        for (int k = 0; k < 50; k++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("fetched lists: " + server.hits("/gesdk/folder/games"));
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen of " + shown.getClass().getName() + ":");
        print(root, "  ");
        // A decor view that was never laid out has zero size; createBitmap needs positive sizes,
        // so 1080×1920 is used then.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The relative path resolves against the JVM's working directory.
        File out = new File("target/start-screen.png");
        try (FileOutputStream fo = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        System.out.println("PNG: " + out.getAbsolutePath());
    }

    /**
     * Skips hidden (INVISIBLE or GONE) views together with their subtrees. Each level is indented
     * two more spaces, and TextViews show their text in quotes.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID ? "" : " #" + idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    /**
     * getResourceEntryName throws for an id with no resource entry, such as one set in code; the
     * numeric id is printed instead.
     */
    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return String.valueOf(v.getId());
        }
    }
}
