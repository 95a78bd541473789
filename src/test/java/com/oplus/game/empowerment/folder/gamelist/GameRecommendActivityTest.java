/*
 * Tests the folder's main screen. Each test starts its own AppServer and points the SDK at it, and
 * the server is closed afterwards. Each then seeds the privacy approval and the stored game list
 * as it needs and opens the screen through the shortcut path in openFolder. Checks cover the grid,
 * the pager, the empty page, the consent dialog, the pinned folder shortcut and the statistics
 * callback. Game names and icon paths come from the server's game-list JSON.
 */
package com.oplus.game.empowerment.folder.gamelist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import app.folder.common.GameRecommendCache;
import com.oplus.game.empowerment.base.eventbus.EventBus;
import app.folder.view.GameListPagerAdapter;
import app.net.http.server.AppServer;

import com.google.gson.Gson;
import com.oplus.game.empowerment.folder.FolderTestSupport;
import com.oplus.game.empowerment.folder.R;
import com.oplus.game.empowerment.folder.events.EventAppStarted;
import com.oplus.game.empowerment.folder.events.EventDataRefreshed;
import com.oplus.game.empowerment.folder.gamelist.request.GameRecommendBean;
import com.oplus.game.empowerment.jsapi.WebApiSdk;
import com.oplus.game.empowerment.sdk.action.CommonAction;
import com.oplus.game.empowerment.sdk.share.ShareInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.oplus.game.empowerment.folder.FolderTestSupport.await;
import static com.oplus.game.empowerment.folder.FolderTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameRecommendActivityTest {

    /**
     * A new server for every test, so hit counts start at zero.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        FolderTestSupport.freshApp();
        server = new AppServer();
        FolderTestSupport.initSdk(server.getHost());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * findViewById returns the first grid in the view tree. Names are read from that grid's child
     * views, so only items the grid has actually created are listed, not the adapter's full count.
     */
    private static List<String> shownNames(GameRecommendActivity activity) {
        List<String> names = new ArrayList<>();
        GridView grid = activity.findViewById(R.id.gesdk_game_list_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.gesdk_app_name_view)).getText().toString());
        }
        return names;
    }

    @Test
    public void cachedGamesShowInTheGridWithTheirNames() throws Exception {
        // Approval is stored first so the consent dialog does not hold back the grid.
        GameRecommendCache.INSTANCE.approvedPrivacyPolicy();
        GameRecommendCache.INSTANCE.saveGameListData(false, FolderTestSupport.serverGames());
        // Lets the cache write finish before the screen reads it.
        settle();

        GameRecommendActivity activity = FolderTestSupport.openFolder();

        await("the grid", () -> activity.findViewById(R.id.gesdk_game_list_view) != null);
        // Names must appear in the order of the server's JSON.
        assertEquals(List.of("Star Racer", "Block Quest", "Sky Pirates", "Word Garden", "Chess Club"), shownNames(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.gesdk_empty_view).getVisibility());
        View icon = ((GridView) activity.findViewById(R.id.gesdk_game_list_view)).getChildAt(0).findViewById(R.id.gesdk_app_icon_view);
        assertNotNull(((android.widget.ImageView) icon).getDrawable());
    }

    @Test
    public void withoutCachedGamesTheEmptyPageShows() throws Exception {
        GameRecommendCache.INSTANCE.approvedPrivacyPolicy();
        settle();

        GameRecommendActivity activity = FolderTestSupport.openFolder();

        // With no stored list the empty page shows and the pager is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gesdk_empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gesdk_view_pager).getVisibility());
    }

    @Test
    public void gamesArePagedByTheCachePageSize() throws Exception {
        GameRecommendBean bean = FolderTestSupport.serverGames();
        List<GameRecommendBean.GameBean> many = new ArrayList<>();
        // The five server games repeated three times make 15.
        for (int i = 0; i < 3; i++) many.addAll(bean.getT().getAppList());
        bean.getT().setAppList(many);
        GameRecommendCache.INSTANCE.approvedPrivacyPolicy();
        GameRecommendCache.INSTANCE.saveGameListData(false, bean);
        settle();

        GameRecommendActivity activity = FolderTestSupport.openFolder();

        ViewPager pager = activity.findViewById(R.id.gesdk_view_pager);
        GameListPagerAdapter adapter = (GameListPagerAdapter) pager.getAdapter();
        // 15 games at 12 a page gives ceil(15/12) = 2 pages.
        assertEquals(2, adapter.getCount()); // 15 games, 12 a page
        // The first grid in the tree is the full first page of 12.
        assertEquals(12, ((GridView) activity.findViewById(R.id.gesdk_game_list_view)).getAdapter().getCount());
    }

    @Test
    public void withoutApprovalTheConsentComesFirstAndAgreeingRecordsItAndShowsTheGames() throws Exception {
        // No approval is stored, so opening the folder must ask for consent first.
        GameRecommendCache.INSTANCE.saveGameListData(false, FolderTestSupport.serverGames());
        settle();

        GameRecommendActivity activity = FolderTestSupport.openFolder();

        android.app.Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.gesdk_empty_view).getVisibility());
        // While consent is pending, the screen shows neither the empty page nor any games: the
        // pager has zero pages.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.gesdk_view_pager)).getAdapter().getCount());
        consent.findViewById(R.id.gesdk_allow_button).performClick();
        settle();

        assertFalse(consent.isShowing());
        // Agreeing stores the approval under this preference key.
        assertTrue(app.os.version.SpUtil.getInstance().getBoolean("KEY_PRIVACY_POLICY_APPROVED"));
        assertEquals(5, shownNames(activity).size());
    }

    @Test
    public void disagreeingLeavesTheFolder() throws Exception {
        // Nothing is seeded; only the consent dialog's reject button is needed.
        GameRecommendActivity activity = FolderTestSupport.openFolder();

        ShadowDialog.getLatestDialog().findViewById(R.id.gesdk_reject_tv).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void whenTheIconsHaveLoadedTheMainScreenRendersThemIntoTheFolderShortcut() throws Exception {
        GameRecommendCache.INSTANCE.approvedPrivacyPolicy();
        GameRecommendCache.INSTANCE.saveGameListData(false, new Gson().fromJson(server.gameListJson(), GameRecommendBean.class));
        settle();
        android.content.pm.ShortcutManager shortcuts = RuntimeEnvironment.getApplication()
                .getSystemService(android.content.pm.ShortcutManager.class);

        FolderTestSupport.openFolder();
        // Waits until all five icon URLs have been fetched at least once; >= still passes if an
        // icon is downloaded again.
        await("the icons", () -> server.hits("/icons/1001.png") + server.hits("/icons/1002.png") + server.hits("/icons/1003.png")
                + server.hits("/icons/1004.png") + server.hits("/icons/1005.png") >= 5);
        // Lets the icon results reach the main thread before the clock is advanced.
        settle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the icon task waits 300 ms
        assertEquals("20164001", shortcuts.getPinnedShortcuts().get(0).getId());
    }

    @Test
    public void aRefreshedListReplacesTheShownPage() throws Exception {
        GameRecommendCache.INSTANCE.approvedPrivacyPolicy();
        GameRecommendCache.INSTANCE.saveGameListData(false, FolderTestSupport.serverGames());
        settle();
        GameRecommendActivity activity = FolderTestSupport.openFolder();
        await("the grid", () -> activity.findViewById(R.id.gesdk_game_list_view) != null);

        GameRecommendBean two = FolderTestSupport.serverGames();
        // A new ArrayList is used so the saved list is a plain copy, not a view backed by the
        // original list.
        two.getT().setAppList(new ArrayList<>(two.getT().getAppList().subList(0, 2)));
        GameRecommendCache.INSTANCE.saveGameListData(false, two);
        settle();
        // The event alone makes the open screen reload from the cache; the screen is not reopened.
        EventBus.getInstance().post(new EventDataRefreshed());
        settle();

        assertEquals(List.of("Star Racer", "Block Quest"), shownNames(activity));
    }

    @Test
    public void aStartedGameIsReportedWithItsAppIdAndPackage() throws Exception {
        // CopyOnWriteArrayList because the report may be added from a thread other than the one
        // polling it in await.
        List<Map<String, String>> clicks = new CopyOnWriteArrayList<>();
        WebApiSdk.INSTANCE.getBaseConfig().setCommonAction(new CommonAction() {
            @Override public String getColorPrimary() { return null; }
            @Override public String getColorPrimaryDark() { return null; }
            @Override public void onShare(ShareInfo shareInfo) { }
            @Override public void openUrl(String url) { }
            @Override public void onStatistics(int appId, String category, String actCode, HashMap<String, String> params) {
                // Only reports with act code "1003" are collected; every other statistics call is
                // ignored.
                if ("1003".equals(actCode)) clicks.add(params);
            }
        });
        GameRecommendCache.INSTANCE.approvedPrivacyPolicy();
        GameRecommendCache.INSTANCE.saveGameListData(false, FolderTestSupport.serverGames());
        settle();
        FolderTestSupport.openFolder();

        // The event carries only a package name, which belongs to one of the listed games. The
        // report must give that game's app_id from the list and the package as app_name.
        EventBus.getInstance().post(new EventAppStarted("com.example.game.skypirates"));

        await("the click report", () -> !clicks.isEmpty());
        assertEquals("1003", clicks.get(0).get("app_id"));
        assertEquals("com.example.game.skypirates", clicks.get(0).get("app_name"));
    }

    @Test
    public void aGameWithoutAnIconUrlStillLetsTheFolderShortcutBeRendered() throws Exception {
        GameRecommendBean bean = new Gson().fromJson(server.gameListJson(), GameRecommendBean.class);
        // Index 4 is the fifth and last game. Without its icon URL only four icons are fetched, so
        // the wait below counts 1001–1004 and expects at least 4.
        bean.getT().getAppList().get(4).setAppIconUrl(null);
        GameRecommendCache.INSTANCE.approvedPrivacyPolicy();
        GameRecommendCache.INSTANCE.saveGameListData(false, bean);
        settle();
        android.content.pm.ShortcutManager shortcuts = RuntimeEnvironment.getApplication()
                .getSystemService(android.content.pm.ShortcutManager.class);

        FolderTestSupport.openFolder();
        await("the icons", () -> server.hits("/icons/1001.png") + server.hits("/icons/1002.png") + server.hits("/icons/1003.png")
                + server.hits("/icons/1004.png") >= 4);
        settle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the icon task waits 300 ms
        // The folder shortcut is still pinned even though one game has no icon to draw.
        assertEquals("20164001", shortcuts.getPinnedShortcuts().get(0).getId());
    }
}
