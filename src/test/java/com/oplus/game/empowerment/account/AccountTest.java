/*
 * DefaultAccountManager is driven against a MspPlatformProvider set up as a content provider, and
 * the test starts out signed out with an empty token. login() reports through the LoginCallback;
 * await then idles the main looper until the callback's latch opens. Token, user name and country
 * are read after the login. A logout on the provider, followed by the logout broadcast handed to
 * an AccountLogoutReceiver, answers the waiting request and clears the sign-in. The second test
 * has no provider, so login fails.
 */
package com.oplus.game.empowerment.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.os.version.SdkContext;

import com.heytap.msp.account.receiver.AccountLogoutReceiver;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.host.MspPlatformProvider;
import com.heytap.msp.sdk.base.MspServiceManager;
import com.heytap.mspsdk.core.RelativeConnectChecker;
import com.oplus.game.empowerment.base.GameException;
import com.oplus.game.empowerment.sdk.login.LoginCallback;
import com.oplus.game.empowerment.sdk.login.UserInfo;

import empowerment.base.callback.ResultCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's account (DefaultAccountManager through MspAccountBridge) against the platform app
 * stand-in: signed out until the app's own login, then token, user and country; logout clears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountTest {
    private Application app;
    private DefaultAccountManager account;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The application is attached to SdkContext before the account manager is made.
        SdkContext.accessor.attach(app);
        account = new DefaultAccountManager();
    }

    /**
     * Idles the main looper for 50 ms and waits 20 ms on the latch in turn, for up to three
     * seconds; it fails with "no answer" if the latch never opens, and otherwise returns what the
     * reference holds, which stays null if only the failure path ran.
     */
    private static <T> T await(AtomicReference<T> ref, CountDownLatch latch) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
            // the install flow runs on the main looper
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            latch.await(20, TimeUnit.MILLISECONDS);
        }
        assertEquals("no answer", 0, latch.getCount());
        return ref.get();
    }

    @Test
    public void signInThroughLoginThenTokenUserCountryAndLogout() throws Exception {
        // Registering the provider under its AUTHORITY is what the second test leaves out.
        MspPlatformProvider platform = Robolectric.setupContentProvider(MspPlatformProvider.class, MspPlatformProvider.AUTHORITY);

        assertFalse(account.isLogin());
        assertEquals("", account.getToken());

        CountDownLatch loggedIn = new CountDownLatch(1);
        AtomicReference<UserInfo> user = new AtomicReference<>();
        account.setLoginCallback(new LoginCallback() {
            @Override public void onLoginSuccess(UserInfo userInfo) { user.set(userInfo); loggedIn.countDown(); }
            // Failure also opens the latch, so await returns null at once and assertNotNull fails
            // rather than waiting out the timeout.
            @Override public void onLoginFailed(String code, String message) { loggedIn.countDown(); }
        });
        account.login();
        UserInfo signedIn = await(user, loggedIn);
        assertNotNull(signedIn);
        assertEquals("player", signedIn.getUserName());

        assertTrue(account.isLogin());
        // The token the manager keeps is the one in the UserInfo that login delivered.
        assertEquals(signedIn.getToken(), account.getToken());
        // the client keeps itself associated with the platform's core
        assertTrue(RelativeConnectChecker.isBound());
        assertEquals("player", MspAccountBridge.INSTANCE.getUserName(app));
        CountDownLatch countryLatch = new CountDownLatch(1);
        AtomicReference<String> country = new AtomicReference<>();
        MspAccountBridge.INSTANCE.getUserCountry(app, new ResultCallback<String, GameException>() {
            @Override public void onFailed(GameException e) { countryLatch.countDown(); }
            @Override public void onSuccess(String s) { country.set(s); countryLatch.countDown(); }
        });
        assertEquals("CN", await(country, countryLatch));

        // the user signs out in the account app: its broadcast reaches the app's receiver
        AccountLogoutReceiver receiver = new AccountLogoutReceiver();
        // The receiver is given request r1, and MspServiceManager is told to wait for the response
        // to that same request.
        Request waiting = new Request("r1", null, null);
        receiver.setRequest(waiting);
        AtomicReference<Response> answer = new AtomicReference<>();
        CountDownLatch answered = new CountDownLatch(1);
        MspServiceManager.getInstance().waitFor(waiting, r -> { answer.set(r); answered.countDown(); });
        // The logout goes to the provider first and the main looper runs its work; only then does
        // the receiver get the logout intent.
        platform.call(MspPlatformProvider.METHOD_LOGOUT, null, null);
        ShadowLooper.idleMainLooper();
        receiver.onReceive(app, new Intent(MspPlatformProvider.ACTION_LOGOUT));
        // The waiting request is answered with code 0 and data "true", and the account is signed
        // out with an empty token again.
        assertEquals(0, await(answer, answered).getCode());
        assertEquals("true", answer.get().getData());
        assertFalse(account.isLogin());
        assertEquals("", account.getToken());
    }

    @Test
    public void withoutThePlatformAppLoginFailsAndNothingIsSignedIn() throws Exception {
        assertFalse(account.isLogin());
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> failure = new AtomicReference<>();
        account.setLoginCallback(new LoginCallback() {
            @Override public void onLoginSuccess(UserInfo userInfo) { done.countDown(); }
            @Override public void onLoginFailed(String code, String message) { failure.set(code); done.countDown(); }
        });
        account.login();
        // Without the provider, login fails with code "50000", and the bridge gives an empty user
        // name.
        assertEquals("50000", await(failure, done));
        assertEquals("", MspAccountBridge.INSTANCE.getUserName(app));
    }
}
