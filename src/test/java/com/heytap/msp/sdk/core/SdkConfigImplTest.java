package com.heytap.msp.sdk.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.heytap.msp.sdk.common.utils.ApiUtil;
import com.heytap.msp.server.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The platform's global config: asked from the platform server only after the first-start delay,
 * kept with its expiry, not asked again before it expires.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkConfigImplTest {
    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        server = new PlatformServer();
        System.setProperty(ApiUtil.PROP_API_URL, server.getHost());
    }

    @After
    public void stopServer() {
        System.clearProperty(ApiUtil.PROP_API_URL);
        server.close();
    }

    private void waitForAnswer(SdkConfigImpl config) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (config.getGlobalConfig().getExpireIn() != 7200 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void firstStartWaitsThenTheConfigIsKeptUntilItExpires() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkConfigImpl fresh = new SdkConfigImpl(app);
        fresh.initOnSubThread();
        fresh.tryToReqGlobalConfig();
        Thread.sleep(300);
        // a first start draws a delay of up to ten minutes before the first request
        long firstCall = app.getSharedPreferences("msp_config", Context.MODE_PRIVATE).getLong("sp_name_first_call_time", 0);
        int delay = app.getSharedPreferences("msp_config", Context.MODE_PRIVATE).getInt("sp_name_first_req_delay_time", 0);
        if (System.currentTimeMillis() - firstCall < delay) {
            assertEquals(0, server.hits("/api/sdk/config/global"));
        }

        // the app started long ago: the delay is over
        app.getSharedPreferences("msp_config", Context.MODE_PRIVATE).edit()
                .putLong("sp_name_first_call_time", System.currentTimeMillis() - 11 * 60 * 1000L).commit();
        SdkConfigImpl config = new SdkConfigImpl(app);
        config.initOnSubThread();
        config.tryToReqGlobalConfig();
        waitForAnswer(config);
        assertEquals(7200, config.getGlobalConfig().getExpireIn());
        assertEquals(1, server.hits("/api/sdk/config/global"));

        // the next start reads the kept config and does not ask again before it expires
        SdkConfigImpl again = new SdkConfigImpl(app);
        again.initOnSubThread();
        assertEquals(7200, again.getGlobalConfig().getExpireIn());
        again.tryToReqGlobalConfig();
        Thread.sleep(300);
        assertEquals(1, server.hits("/api/sdk/config/global"));
    }
}
