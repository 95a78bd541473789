/*
 * Tests the download action against a market app simulated in Robolectric. installMarket registers
 * the market's package and content provider, and mainScreenWith starts the SDK against a local
 * AppServer, seeds the game list cache and opens the folder screen. The tests click a game and
 * check the market intent and its token, the warning toast when no token comes, and pause,
 * continue and cancel as seen in the market's download table. Each test starts from a fresh app
 * and an empty MarketDownloads table.
 */
package app.download;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import app.folder.common.GameRecommendCache;
import app.net.http.server.AppServer;

import com.oplus.game.empowerment.folder.FolderTestSupport;
import com.oplus.game.empowerment.folder.R;
import com.oplus.game.empowerment.folder.gamelist.GameRecommendActivity;
import com.oplus.game.empowerment.folder.gamelist.request.GameRecommendBean;
import com.oplus.game.empowerment.jsapi.BaseConfig;
import com.oppo.market.MarketDetailActivity;
import com.oppo.market.MarketDownloads;
import com.oppo.market.MarketProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.oplus.game.empowerment.folder.FolderTestSupport.await;
import static com.oplus.game.empowerment.folder.FolderTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Both resets run before every test so downloads and SDK state from one test do not leak
        // into the next.
        FolderTestSupport.freshApp();
        MarketDownloads.clear();
    }

    /** The market app in the host: its package and its provider content://mk_ex. */
    private void installMarket() {
        PackageInfo market = new PackageInfo();
        market.packageName = "com.oppo.market";
        market.applicationInfo = new ApplicationInfo();
        market.applicationInfo.packageName = "com.oppo.market";
        market.applicationInfo.enabled = true;
        // Without this package, supportDownload answers false, as the third test shows before and
        // after this call.
        shadowOf(app.getPackageManager()).installPackage(market);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = MarketProvider.AUTHORITY;
        // Creating the provider with this ProviderInfo registers it under the market's authority,
        // so the content resolver can reach its download table.
        Robolectric.buildContentProvider(MarketProvider.class).create(provider);
    }

    /**
     * The download action and the market are set up and the list is cached before settle runs
     * pending work, so the folder opens with all of them in place.
     */
    private GameRecommendActivity mainScreenWith(GameRecommendBean games, AppServer server) throws Exception {
        BaseConfig config = FolderTestSupport.initSdk(server.getHost());
        config.setDownloadAction(new DpDownloadImpl());
        installMarket();
        GameRecommendCache.INSTANCE.approvedPrivacyPolicy();
        GameRecommendCache.INSTANCE.saveGameListData(false, games);
        settle();
        return FolderTestSupport.openFolder();
    }

    private static View badge(GameRecommendActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gesdk_game_list_view);
        // getChildAt counts only the grid's laid-out children, so callers wait for the badges
        // before reading them.
        return grid.getChildAt(position).findViewById(R.id.gesdk_down_icon_view);
    }

    /** The next activity started for the market's result (20164), skipping the app's own. */
    private static ShadowActivity.IntentForResult marketRequest(GameRecommendActivity activity) {
        ShadowActivity.IntentForResult next;
        // Each call removes one entry from the started queue, so the app's own requests are
        // consumed while searching, and null comes back once the queue is empty.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (next.requestCode == 20164) return next;
        }
        return null;
    }

    @Test
    public void aTapOpensTheMarketWithTheServerTokenAndItsStatusRepaintsTheBadge() throws Exception {
        try (AppServer server = new AppServer()) {
            GameRecommendActivity activity = mainScreenWith(FolderTestSupport.serverGames(), server);
            // A visible first badge shows that the list has been drawn and can be clicked.
            await("the badges", () -> badge(activity, 0).getVisibility() == View.VISIBLE);

            ((GridView) activity.findViewById(R.id.gesdk_game_list_view)).getChildAt(0)
                    .findViewById(R.id.gesdk_app_icon_view).performClick();
            // A one-element array lets the lambda below store the intent it finds.
            ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
            // await polls until the market request shows up, since the token request to the server
            // runs before the intent is started.
            await("the market intent", () -> (started[0] = marketRequest(activity)) != null);

            Intent intent = started[0].intent;
            assertEquals("com.oppo.market", intent.getPackage());
            Uri uri = intent.getData();
            assertEquals("com.example.game.starracer", uri.getQueryParameter("id"));
            // The token must be exactly the value the local AppServer hands out for this package.
            assertEquals("token-com.example.game.starracer-1", uri.getQueryParameter("token"));
            assertEquals("gameslistfolder", uri.getQueryParameter("m"));
            assertEquals("4", uri.getQueryParameter("style"));
            assertEquals(app.getPackageName(), uri.getQueryParameter("caller"));

            // Running the market's detail activity with the intent moves this package to
            // downloading, which the folder's first badge must reflect.
            Robolectric.buildActivity(MarketDetailActivity.class, intent).setup();
            await("the repainted badge", () -> badge(activity, 0).getVisibility() == View.INVISIBLE);
            // Only the clicked game's badge changes; the second game's stays visible.
            assertEquals(View.VISIBLE, badge(activity, 1).getVisibility());
            assertEquals(MarketDownloads.DOWNLOADING, new DpDownloadImpl().getAppStatus("com.example.game.starracer"));
        }
    }

    @Test
    public void aFailedTokenRequestShowsTheWarningAndOpensNoMarket() throws Exception {
        try (AppServer server = new AppServer()) {
            GameRecommendBean games = FolderTestSupport.serverGames();
            // The first game's package is changed to one the server has no token for, so the token
            // request fails.
            games.getT().getAppList().get(0).setPkgName("com.example.game.unknown");
            GameRecommendActivity activity = mainScreenWith(games, server);

            ((GridView) activity.findViewById(R.id.gesdk_game_list_view)).getChildAt(0)
                    .findViewById(R.id.gesdk_app_name_view).performClick();
            await("the warning", () -> ShadowToast.getLatestToast() != null);

            assertEquals(app.getString(R.string.gesdk_download_fail_warning), ShadowToast.getTextOfLatestToast());
            assertNull(marketRequest(activity));
            // Exactly one token request: the failure is not retried.
            assertTrue(server.hits("/gesdk/download/token") == 1);
        }
    }

    @Test
    public void pauseContinueAndCancelGoToTheMarketAndItsTableAnswers() {
        DpDownloadImpl download = new DpDownloadImpl();
        assertEquals(false, download.supportDownload());
        installMarket();
        assertEquals(true, download.supportDownload());
        String pkg = "com.example.game.starracer";
        // Seeds the market table with this package downloading at 40 percent, with this app as
        // caller.
        MarketDownloads.update(app, pkg, MarketDownloads.DOWNLOADING, 40, app.getPackageName());

        // The stored progress is read back as the float 40.
        assertEquals(40f, download.getAppDownloadProgress(pkg), 0f);
        download.downloadPause(pkg, null);
        assertEquals(MarketDownloads.PAUSE, download.getAppStatus(pkg));
        download.downloadContinue(pkg, null);
        assertEquals(MarketDownloads.DOWNLOADING, download.getAppStatus(pkg));
        download.downloadCancel(pkg, null);
        assertEquals(MarketDownloads.CANCEL, download.getAppStatus(pkg));
        // The game is not installed on the device, while the market package added above is.
        assertEquals(false, download.isInstalled(pkg));
        assertEquals(true, download.isInstalled("com.oppo.market"));
    }
}
