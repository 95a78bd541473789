/*
 * The tests run the SDK's ember card inside a Robolectric FragmentActivity. The SDK is started
 * against a local AppServer, with a DefaultAccountManager as its account action and
 * MspPlatformProvider registered. signedInCardOfLevel runs the whole flow: it adds a card, waits
 * for the sign-in prompt, clicks it to log in, stores a member level on the server for the new
 * token, then adds a second card and waits for member content. The level tests check the level
 * name and its colour, the level-0 test receives the welfare, and the last two tests build
 * WelfareUseDialog directly.
 */
package app.rights.view;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.game.empowerment.sdk.ember.R;
import app.net.http.server.AppServer;

import com.heytap.msp.host.MspPlatformProvider;
import com.oplus.enterainment.game.empowerment.GameEmpowermentSdk;
import com.oplus.enterainment.game.empowerment.amberzone.callback.EmberCardCallback;
import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberBean;
import com.oplus.game.empowerment.account.DefaultAccountManager;
import com.oplus.game.empowerment.folder.FolderTestSupport;
import com.oplus.game.empowerment.jsapi.BaseConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

import static com.oplus.game.empowerment.folder.FolderTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmberCardViewTest {
    private AppServer server;
    /**
     * The same account object is set on the SDK config, and the test reads it for the login state
     * and the token.
     */
    private DefaultAccountManager account;
    private FragmentActivity host;

    /**
     * The callback reports that visitor mode is off and ignores clicks and shows.
     */
    private final EmberCardCallback callback = new EmberCardCallback() {
        @Override public boolean isVisitorMode() { return false; }
        @Override public void enterVisitorMode() { }
        @Override public void onCardClick(int level, String cardType, String target) { }
        @Override public void onCardShown(int level, String cardType) { }
    };

    @Before
    public void setUp() throws Exception {
        // Resets the app state before the SDK is started again for this test.
        FolderTestSupport.freshApp();
        server = new AppServer();
        // initSdk returns the config, and the account action is set on that config.
        BaseConfig config = FolderTestSupport.initSdk(server.getHost());
        account = new DefaultAccountManager();
        config.setAccountAction(account);
        // The provider is registered at its own authority before any card is created.
        Robolectric.setupContentProvider(MspPlatformProvider.class, MspPlatformProvider.AUTHORITY);
        // setup() takes the activity through create, start and resume, so its content view can
        // take the cards.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The host adds the SDK's card to its layout. */
    private View addCard() {
        // Each call builds a new card view and adds it to the activity's content.
        View card = GameEmpowermentSdk.INSTANCE.getEmberCardView(host, callback);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(card);
        return card;
    }

    private static String text(View card, int id) {
        // Reads the text of the TextView with that id inside the card.
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private View signedInCardOfLevel(int level) throws Exception {
        View card = addCard();
        // Waits until the card has loaded the not-logged-in state and its action reads "Sign in".
        await("the not-logged-in view", () -> "Sign in".equals(text(card, R.id.tv_action)));
        card.performClick(); // the card's own login call
        await("the sign-in", () -> account.isLogin());
        // The server keys the member level by the token that the sign-in produced, so this has to
        // come after the login.
        server.putMember(account.getToken(), level);
        // A second card is added once the server has the member, so this card loads the member
        // state from its first request.
        View signedIn = addCard();
        // Waits until the member card layout is visible or the action text has moved off "Sign
        // in".
        await("the member's card", () -> signedIn.findViewById(R.id.layout_ember_card).getVisibility() == View.VISIBLE
                || !text(signedIn, R.id.tv_action).equals("Sign in"));
        return signedIn;
    }

    @Test
    public void beforeLoginTheCardInvitesToSignInAndAfterLoginShowsTheMembersLevelCard() throws Exception {
        View card = signedInCardOfLevel(5);

        // At level 5 the normal-user layout is hidden, and the level name uses the default colour.
        assertEquals(View.GONE, card.findViewById(R.id.layout_normal_user).getVisibility());
        assertEquals("Silver 5", text(card, R.id.tv_level_name));
        assertEquals("3 privileges", text(card, R.id.tv_privilege_num));
        assertEquals(host.getColor(R.color.level_name_default), ((TextView) card.findViewById(R.id.tv_level_name)).getCurrentTextColor());
    }

    @Test
    public void aHigherLevelShowsItsOwnCard() throws Exception {
        View card = signedInCardOfLevel(12);

        assertEquals("Ruby 12", text(card, R.id.tv_level_name));
        // At level 12 the name text uses a colour other than the default.
        assertNotEquals(host.getColor(R.color.level_name_default), ((TextView) card.findViewById(R.id.tv_level_name)).getCurrentTextColor());
    }

    @Test
    public void aNormalUserReceivesTheWelfareAndTheRowTurnsToUse() throws Exception {
        // Level 0 is treated as a normal user, so the welfare row is shown with a Receive action.
        View card = signedInCardOfLevel(0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_welfare).getVisibility());
        assertEquals("Receive", text(card, R.id.tv_welfare_status));

        card.findViewById(R.id.layout_welfare).performClick();

        // Receiving the welfare must call the receive endpoint exactly once, switch the row to Use
        // and show a dialog.
        await("the received welfare", () -> "Use".equals(text(card, R.id.tv_welfare_status)));
        assertEquals(1, server.hits("/gesdk/ember/welfare/receive"));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWelfareLinkThatNoAppTakesDoesNotCrash() {
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the button has to handle the unresolved link itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AmberMemberBean.EntryNonVipAttractionDto welfare = new AmberMemberBean.EntryNonVipAttractionDto();
        welfare.setWelfareTitle("Gift");
        // No activity in this test registers the gamewelfare scheme.
        welfare.setWelfareUrl("gamewelfare://use/1");
        WelfareUseDialog dialog = new WelfareUseDialog(host, welfare);
        dialog.show(host.getSupportFragmentManager(), "welfare");
        // Runs the pending fragment transaction, so getDialog() returns the shown dialog.
        ShadowLooper.idleMainLooper();

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the button's listener runs here: no app takes the link, and nothing is thrown
    }

    @Test
    public void aShownWelfareDialogComesBackWhenTheActivityIsRecreated() {
        // The test uses its own controller so it can recreate the activity.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        AmberMemberBean.EntryNonVipAttractionDto welfare = new AmberMemberBean.EntryNonVipAttractionDto();
        welfare.setWelfareTitle("Gift");
        // Only a title is set. The test needs no URL because it only checks that the title comes
        // back.
        new WelfareUseDialog(controller.get(), welfare).show(controller.get().getSupportFragmentManager(), "welfare");
        ShadowLooper.idleMainLooper();

        // Recreation destroys and rebuilds the activity, so the restored dialog has to show the
        // welfare title again.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        // The dialog is found again by the tag it was shown with.
        WelfareUseDialog shown = (WelfareUseDialog) controller.get().getSupportFragmentManager().findFragmentByTag("welfare");
        // alertTitle is the id of the AppCompat alert dialog's title view.
        assertEquals("Gift", ((TextView) shown.getDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
