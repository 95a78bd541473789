package game.empowerment.msp.core;

import android.content.Context;

import com.heytap.msp.sdk.AccountSdk;
import com.oplus.game.empowerment.base.GameException;

import empowerment.base.callback.ResultCallback;

/**
 * Starts the service platform client SDK on first use and checks the caller's context.
 */
public final class MspSdkHelper {
    public static final MspSdkHelper INSTANCE = new MspSdkHelper();

    private MspSdkHelper() {
    }

    public void initCheck(Context context) {
        if (context != null && AccountSdk.getContext() != context.getApplicationContext()) {
            AccountSdk.init(context);
        }
    }

    /**
     * True (and the callback fails with "50000") where there is no context to call the platform with.
     */
    public <T> boolean checkContext(Context context, ResultCallback<T, GameException> callback) {
        if (context != null) {
            return false;
        }
        if (callback != null) {
            callback.onFailed(new GameException("50000", "context is null"));
        }
        return true;
    }
}
