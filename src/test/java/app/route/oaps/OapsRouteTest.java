/*
 * Each test starts by setting the Robolectric application in SdkContext. installStore registers an
 * activity in Robolectric's package manager whose filter takes VIEW intents with the oaps scheme.
 * The first test dispatches an oap link through UrlOpener and checks that the store was started
 * with the scheme rewritten to oaps and goback=1 added. The second test installs no store, so
 * IntentLauncher.launch returns false, nothing starts and a toast is shown.
 */
package app.route.oaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import app.os.version.SdkContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sdk.jsbridge.UrlOpener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OapsRouteTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The application context is set before any launch call in each test.
        SdkContext.setContext(app);
    }

    /** Registers the app store in the Robolectric host as the taker of oaps links. */
    private void installStore() {
        ComponentName store = new ComponentName("com.example.store", "com.example.store.DeepLinkActivity");
        // The activity has to be known to the package manager before a filter can be added to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // startActivity adds the DEFAULT category to implicit intents, so a filter without it
        // would not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("oaps");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
    }

    @Test
    public void oapLinkOpensTheStoreAsOapsWithGoBack() throws Exception {
        installStore();

        // Only the context and the URL are given, and the four other arguments are null.
        UrlOpener.INSTANCE.dispatchUrl(app, "oap://mk/dt?id=oap1", null, null, null, null);

        // Robolectric records started activities instead of launching them, and this reads back
        // the first one recorded.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("oaps://mk/dt?id=oap1&goback=1", started.getDataString());
    }

    @Test
    public void unsupportedLinkShowsTheToast() throws Exception {
        // Nothing resolves the oaps link in this test, so launch returns false.
        assertFalse(IntentLauncher.INSTANCE.launch(app, "oaps://mk/dt?id=2"));
        // The toast is posted to the main looper, so idling it lets the toast be shown before it
        // is read.
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Can't open this link", ShadowToast.getTextOfLatestToast());
    }
}
