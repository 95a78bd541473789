/*
 * Robolectric tests of the folder's background refresh paths: a boot broadcast that starts the
 * folder service, the launcher data-cleared receiver, the periodic worker and the bound data
 * service. Each test points the SDK at a local AppServer with initSdk and triggers one entry
 * point. It then pumps the main looper with await or settle until IO work and its main-thread
 * callbacks finish. Finally it checks server hit counts, the pinned shortcut and the stored list
 * read back through cached(). setUp rebinds the preference helper to the Application Robolectric
 * creates for each test.
 */
package com.oplus.game.empowerment.folder;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.net.Uri;

import app.folder.common.GameRecommendCache;
import app.net.http.server.AppServer;
import app.work.GameDataService;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.oplus.game.empowerment.base.eventbus.EventBus;
import com.oplus.game.empowerment.base.eventbus.IEventBusScript;
import com.oplus.game.empowerment.folder.events.EventDataRefreshed;
import com.oplus.game.empowerment.folder.gamelist.request.GameRecommendBean;
import com.oplus.game.empowerment.folder.work.GameRecommendWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import static com.oplus.game.empowerment.folder.FolderTestSupport.await;
import static com.oplus.game.empowerment.folder.FolderTestSupport.initSdk;
import static com.oplus.game.empowerment.folder.FolderTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootRefreshTest {
    /**
     * Robolectric gives each test a new Application, so this is the app that receives this test's
     * broadcast and owns its shortcuts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FolderTestSupport.freshApp();
    }

    /**
     * Reads the stored list through the cache's callback API with the same false argument the
     * tests save with. The callback may arrive after IO work, so done[0] is polled by await, which
     * idles the main looper between checks. The array and AtomicReference let the lambda write
     * back, since captured locals must be effectively final.
     */
    private GameRecommendBean cached() throws InterruptedException {
        AtomicReference<GameRecommendBean> bean = new AtomicReference<>();
        boolean[] done = {false};
        GameRecommendCache.INSTANCE.getGameListData(false, data -> {
            bean.set(data);
            done[0] = true;
        });
        await("the cache", () -> done[0]);
        return bean.get();
    }

    /** BOOT_COMPLETED reaches BootReceiver, which starts the folder service in the foreground. */
    private ServiceController<GamesFolderService> boot() {
        // setPackage limits delivery to this app's receivers. Idling the main looper delivers the
        // broadcast before the started-service queue is read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("BootReceiver starts the service", start);
        assertEquals("com.oplus.game.empowerment.folder.service", start.getAction());
        // Robolectric records startService instead of running it, so the service is built from the
        // captured intent and driven through onCreate and onStartCommand (flags 0, startId 1) by
        // hand.
        return Robolectric.buildService(GamesFolderService.class, start).create().startCommand(0, 1);
    }

    /**
     * Stays empty until the folder icon has been pinned.
     */
    private List<ShortcutInfo> pinned() {
        return app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    /**
     * NATIVE graphics makes the shortcut icon a real bitmap, so getPixel returns drawn colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bootCachesTheServerGamesPinsTheFolderIconAndStops() throws Exception {
        try (AppServer server = new AppServer()) {
            initSdk(server.getHost());
            ServiceController<GamesFolderService> service = boot();

            await("the pinned shortcut", () -> !pinned().isEmpty());
            ShortcutInfo shortcut = pinned().get(0);
            assertEquals("20164001", shortcut.getId());
            assertEquals(Uri.parse("gesdk://main"), shortcut.getIntent().getData());
            // the rendered folder: the first row holds the first three games' icons (solid colours)
            Bitmap icon = shortcut.getIcon().getBitmap();
            // The samples sit on y=24 at x = 24, 63 and 102, which are 39 px apart, one in each of
            // the first row's three cells. Each game icon is one solid colour, so a single pixel
            // shows which icon landed in each cell.
            assertEquals(0xFFE53935, icon.getPixel(24, 24));
            assertEquals(0xFF43A047, icon.getPixel(63, 24));
            assertEquals(0xFF1E88E5, icon.getPixel(102, 24));
            // Each of the five icons must be fetched exactly once; one repeated download would
            // make the sum 6.
            assertEquals(5, server.hits("/icons/1001.png") + server.hits("/icons/1002.png") + server.hits("/icons/1003.png")
                    + server.hits("/icons/1004.png") + server.hits("/icons/1005.png"));
            // Lets the launcher's reply reach the cache before the added flag is read.
            settle();
            assertTrue("the launcher's answer marks the icon added", GameRecommendCache.INSTANCE.isIconAdded());
            assertEquals(5, cached().getT().getAppList().size());

            // idleMainLooper(20, SECONDS) advances Robolectric's clock instead of sleeping, so a
            // delayed self-stop fires at once. The service must still be running right after
            // pinning and have stopped within those 20 s.
            assertFalse(shadowOf(service.get()).isStoppedBySelf());
            ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
        }
    }

    @Test
    public void withTheServerDownTheOldCacheStaysAndTheServiceStillStops() throws Exception {
        GameRecommendBean old;
        try (AppServer server = new AppServer()) {
            // The old cache is the server's own JSON cut to its first 2 games, so it can be told
            // apart from a fresh 5-game fetch.
            old = new Gson().fromJson(server.gameListJson(), GameRecommendBean.class);
            old.getT().setAppList(old.getT().getAppList().subList(0, 2));
            // The SDK keeps this host after the try closes the server, so the boot refresh below
            // sends its request to a server that is no longer listening.
            initSdk(server.getHost());
        }
        GameRecommendCache.INSTANCE.saveGameListData(false, old);
        settle();

        ServiceController<GamesFolderService> service = boot();
        settle();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The failed fetch pins nothing and leaves the 2-game list in place rather than clearing
        // it.
        assertTrue(pinned().isEmpty());
        assertEquals(2, cached().getT().getAppList().size());
    }

    @Test
    public void clearingTheLauncherDataClearsTheIconAddedFlagOnly() throws Exception {
        // Robolectric keeps only the actions of manifest receivers' filters, so the package-scheme
        // broadcast is handed to the receiver the manifest names for that action.
        Intent probe = new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED);
        // This only proves that some manifest receiver matches the action; the receiver is then
        // called directly with package URIs.
        assertTrue(shadowOf(app).hasReceiverForIntent(probe));
        ClearSpFlagBootReceiver receiver = new ClearSpFlagBootReceiver();
        // Sets the flag first so each broadcast shows whether it clears it.
        GameRecommendCache.INSTANCE.iconAdded();

        // A package other than the launcher leaves the flag set.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED, Uri.parse("package:com.example.other")));
        assertTrue(GameRecommendCache.INSTANCE.isIconAdded());

        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED, Uri.parse("package:com.android.launcher")));
        assertFalse(GameRecommendCache.INSTANCE.isIconAdded());
    }

    @Test
    public void thePeriodicRefreshTaskFetchesTheListAgain() throws Exception {
        try (AppServer server = new AppServer()) {
            initSdk(server.getHost());
            // The worker gets hand-built parameters: empty input, no tags and zero counts.
            // Runnable::run is an inline executor, so anything the worker hands to it runs on the
            // test thread. The remaining collaborators are null.
            WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                    new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);

            // doWork is called directly on the test thread, without WorkManager scheduling it.
            ListenableWorker.Result result = new GameRecommendWorker(app, params).doWork();

            assertEquals(ListenableWorker.Result.success(), result);
            // Exactly one list request per run.
            assertEquals(1, server.hits("/gesdk/folder/games"));
            settle();
            assertEquals(5, cached().getT().getAppList().size());
        }
        // Once the try has closed the server, a second worker pointed at the same host returns
        // retry rather than failure, so WorkManager would run it again later.
        assertEquals(ListenableWorker.Result.retry(), new GameRecommendWorker(app, new WorkerParameters(UUID.randomUUID(),
                Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run,
                null, null, null, null)).doWork());
    }

    @Test
    public void theBoundDataServiceRefetchesAStaleListAndTellsTheScreens() throws Exception {
        try (AppServer server = new AppServer()) {
            initSdk(server.getHost());
            boolean[] refreshed = {false};
            // |= keeps the flag true once any EventDataRefreshed arrives, even if other event
            // types follow.
            IEventBusScript screen = event -> refreshed[0] |= event instanceof EventDataRefreshed;
            EventBus.getInstance().register(screen);
            // Unregistering in finally keeps this listener out of later tests that share the
            // EventBus instance.
            try {
                // onBind alone starts the fetch; the returned binder is not used.
                Robolectric.buildService(GameDataService.class).create().get().onBind(new Intent());

                await("the refresh event", () -> refreshed[0]);
                assertEquals(1, server.hits("/gesdk/folder/games"));
                settle();
                assertEquals(5, cached().getT().getAppList().size());
            } finally {
                EventBus.getInstance().unregister(screen);
            }
        }
    }
}
