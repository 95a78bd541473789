/*
 * Robolectric tests drive the folder's settings screens: each test starts from a fresh app and a
 * new local AppServer whose host the SDK is initialised with, then builds SettingActivity or
 * PersonalSettingActivity. The tests click preference rows and check the intents those clicks
 * start, the values stored afterwards and the withdraw sheet's dialog. The fragment helper finds
 * the preference fragment in the settings container. The click helper builds on it: it clicks a
 * row, runs the main looper and returns the next started intent. The withdraw test also follows
 * the WorkManager unique work named refreshTask from enqueued to cancelled.
 */
package com.oplus.game.empowerment.folder.setting;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.folder.common.GameListManager;
import app.folder.common.GameRecommendCache;
import app.net.http.server.AppServer;
import app.os.version.SpUtil;

import com.oplus.enterainment.game.empowerment.web.WebActivity;
import com.oplus.game.empowerment.folder.FolderTestSupport;
import com.oplus.game.empowerment.folder.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.oplus.game.empowerment.folder.FolderTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Created anew in each setUp and closed in each tearDown, so no test sees another test's
     * server.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        FolderTestSupport.freshApp();
        server = new AppServer();
        // The SDK gets this server's host, which is why the privacy page URL checked in
        // thePageRowsOpenTheirWebPages begins with it.
        FolderTestSupport.initSdk(server.getHost());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Both settings activities keep their PreferenceFragmentCompat in gesdk_setting_container, so
     * one lookup serves both; if no fragment is there the cast yields null and the caller fails
     * when it uses it.
     */
    private static PreferenceFragmentCompat fragment(androidx.fragment.app.FragmentActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.gesdk_setting_container);
        return (PreferenceFragmentCompat) f;
    }

    /** Clicks the row [key] of the settings list and returns the activity it starts. */
    private static Intent click(SettingActivity activity, String key) {
        Preference row = fragment(activity).findPreference(key);
        row.performClick();
        // Runs whatever the click posted to the main looper before the started intent is read; if
        // the row started nothing, getNextStartedActivity gives null and the caller fails on
        // getComponent or getStringExtra.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theMainScreenOpensTheSettingsWithItsFiveRows() throws Exception {
        // The consent is approved and settled before openFolder, so the test can reach the setting
        // entry on the folder's main screen.
        GameRecommendCache.INSTANCE.approvedPrivacyPolicy();
        settle();
        com.oplus.game.empowerment.folder.gamelist.GameRecommendActivity main = FolderTestSupport.openFolder();
        main.findViewById(R.id.gesdk_setting_entry).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());

        // The settings activity is built from the intent the main screen started, so it runs with
        // that intent's extras rather than an empty one.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        PreferenceScreen screen = fragment(settings).getPreferenceScreen();
        List<String> keys = new ArrayList<>();
        // Keys are gathered in screen order, so the assertion checks the order of the five rows as
        // well as which rows are present.
        for (int i = 0; i < screen.getPreferenceCount(); i++) keys.add(screen.getPreference(i).getKey());
        assertEquals(List.of("gesdk_personality_switch", "gesdk_privacy_web_enter", "gesdk_user_agreement_web_enter",
                "gcsdk_collect_personal_info_list", "gesdk_remove_privacy_permission"), keys);
    }

    @Test
    public void thePageRowsOpenTheirWebPages() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        Intent privacy = click(settings, "gesdk_privacy_web_enter");
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy row opens the home URL, and the next line ties that URL to the test server's
        // host.
        assertEquals(GameListManager.INSTANCE.getHomeUrl(), privacy.getStringExtra("gesdk_url"));
        assertTrue(privacy.getStringExtra("gesdk_url").startsWith(server.getHost()));
        assertEquals(GameListManager.INSTANCE.getUserAgreementUrl(),
                click(settings, "gesdk_user_agreement_web_enter").getStringExtra("gesdk_url"));
        // The personal-info row's URL is the hot game info URL with query parameters added, hence
        // the startsWith check instead of equality.
        Uri info = Uri.parse(click(settings, "gcsdk_collect_personal_info_list").getStringExtra("gesdk_url"));
        assertTrue(info.toString().startsWith(GameListManager.INSTANCE.getHotGameInfoUrl()));
        assertNotNull(info.getQueryParameter("ouid"));
        assertNotNull(info.getQueryParameter("duid"));
        assertTrue(info.getQueryParameter("os").startsWith("Android"));

        // Unlike the three page rows, the personality row opens PersonalSettingActivity instead of
        // WebActivity.
        Intent personal = click(settings, "gesdk_personality_switch");
        assertEquals(PersonalSettingActivity.class.getName(), personal.getComponent().getClassName());
    }

    @Test
    public void theRecommendationSwitchFlipsAndIsStored() throws Exception {
        PersonalSettingActivity activity = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        SwitchPreferenceCompat toggle = fragment(activity).findPreference("personality_recommended_switch");
        // In a fresh app the recommendation switch starts checked.
        assertTrue(toggle.isChecked());

        toggle.performClick();
        // The click's effect is settled before both the switch and the stored flag are read.
        settle();

        assertFalse(toggle.isChecked());
        // The stored flag follows the switch, so unchecking it turns personality off in
        // GameRecommendCache.
        assertFalse(GameRecommendCache.INSTANCE.isPersonalityOn());
    }

    /** Opens the withdraw sheet from the settings row and clicks its button that shows [label]. */
    private static Dialog clickInWithdrawSheet(SettingActivity settings, String label) throws Exception {
        // Each call opens a new sheet through the settings row, so a test can open the sheet a
        // second time after the first one closes.
        click(settings, "gesdk_remove_privacy_permission");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The label is compared only with the allow button's text; any label that does not match
        // it clicks the reject text view.
        android.widget.TextView allow = dialog.findViewById(R.id.gesdk_allow_button);
        android.widget.TextView reject = dialog.findViewById(R.id.gesdk_reject_tv);
        (label.contentEquals(allow.getText()) ? allow : reject).performClick();
        settle();
        // Advances the main looper by 300 ms so that work posted with a delay after the click has
        // run before the caller checks the dialog and the activity.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return dialog;
    }

    @Test
    public void keepKeepsTheConsentAndWithdrawAndExitWithdrawsItAndStopsThePeriodicRefresh() throws Exception {
        GameRecommendCache.INSTANCE.approvedPrivacyPolicy();
        settle();
        com.oplus.game.empowerment.folder.gamelist.GameRecommendActivity main = FolderTestSupport.openFolder();
        WorkManager work = WorkManager.getInstance(main);
        // With consent given, opening the folder leaves the periodic refresh enqueued; this is the
        // state the withdraw must undo.
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("refreshTask").get().get(0).getState());
        main.findViewById(R.id.gesdk_setting_entry).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // Keep closes the sheet and changes nothing else: consent stays stored and the settings
        // activity stays open.
        assertFalse(clickInWithdrawSheet(settings, "Keep").isShowing());
        assertTrue(SpUtil.getInstance().getBoolean("KEY_PRIVACY_POLICY_APPROVED"));
        assertFalse(settings.isFinishing());

        // Withdraw and exit clears the stored consent and finishes the settings activity.
        clickInWithdrawSheet(settings, "Withdraw and exit");
        assertFalse(SpUtil.getInstance().getBoolean("KEY_PRIVACY_POLICY_APPROVED"));
        assertTrue(settings.isFinishing());
        // The cancellation is polled instead of checked once, because it may land after the click
        // has settled; get() throws checked exceptions, which the lambda wraps in AssertionError.
        FolderTestSupport.await("refresh cancelled", () -> {
            try {
                return work.getWorkInfosForUniqueWork("refreshTask").get().get(0).getState() == WorkInfo.State.CANCELLED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
