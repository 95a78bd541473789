package com.oplus.game.empowerment.folder;

import android.os.Looper;

import app.os.version.SpUtil;

import com.oplus.game.empowerment.base.config.ENV_CONSTANT;
import com.oplus.game.empowerment.jsapi.BaseConfig;
import com.oplus.game.empowerment.jsapi.WebApiSdk;

import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.net.http.server.AppServer;

import com.google.gson.Gson;
import com.oplus.game.empowerment.folder.gamelist.GameListActivity;
import com.oplus.game.empowerment.folder.gamelist.GameRecommendActivity;
import com.oplus.game.empowerment.folder.gamelist.request.GameRecommendBean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for work that the app hands to its IO pool and then back to the main looper. */
public final class FolderTestSupport {
    private FolderTestSupport() {
    }

    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Points the process-wide preference helper at this test's application (each Robolectric test
     * has a fresh one; a real process has one for its life).
     */
    public static void freshApp() {
        new SpUtil(RuntimeEnvironment.getApplication());
    }

    /** The host app's SDK set-up: its app server is the stand-in at [host] (the test environment). */
    public static BaseConfig initSdk(String host) {
        BaseConfig config = new BaseConfig();
        config.setNetworkAction(env -> host);
        WebApiSdk.INSTANCE.init(RuntimeEnvironment.getApplication(), config, ENV_CONSTANT.ENV_TEST, false);
        return config;
    }

    public static GameRecommendBean serverGames() throws Exception {
        try (AppServer server = new AppServer()) {
            return new Gson().fromJson(server.gameListJson(), GameRecommendBean.class);
        }
    }

    /** The folder shortcut's intent opens GameListActivity, which opens the main screen and closes. */
    public static GameRecommendActivity openFolder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse("gesdk://main"));
        Activity entry = Robolectric.buildActivity(GameListActivity.class, shortcut).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertTrue(entry.isFinishing());
        assertEquals(GameRecommendActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<GameRecommendActivity> main = Robolectric.buildActivity(GameRecommendActivity.class, next).setup();
        settle();
        return main.get();
    }

    /** Lets queued IO tasks and their main-thread answers run. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
