package app.security.crypto;

import android.app.Application;

import app.os.version.AppInfo;

import com.heytap.env.TestEnv;
import com.oplus.game.empowerment.base.config.ENV_CONSTANT;
import com.oplus.nearx.track.TrackApi;
import com.oplus.nearx.track.internal.common.TrackEnv;

import empowerment.base.config.SdkConfig;

public class TrackInitializer {
    /**
     * Starts the tracking SDK in the SDK's environment and region and initialises the app's own
     * TrackApi; its key and secret are the environment's settings (empty where unset).
     */
    public static void init(Application application) {
        TrackEnv env = SdkConfig.INSTANCE.getEnv() == ENV_CONSTANT.ENV_RELEASE ? TrackEnv.RELEASE : TrackEnv.TEST;
        TrackApi.staticInit(application, env, env == TrackEnv.TEST, AppInfo.INSTANCE.getRegion());
        TrackApi.getInstance(ValueHolder.value).init(new TrackApi.Config(TestEnv.trackAppKey(), TestEnv.trackAppSecret(),
                "", "", "", null, "", true, false, 10L * 1024 * 1024));
    }
}
