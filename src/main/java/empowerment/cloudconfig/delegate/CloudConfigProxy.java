/*
 * A process-wide proxy for cloud config lookups. It builds the real implementation in init, then
 * starts an AutoKeyLoader to request the registered keys. Each lookup forwards to that
 * implementation and turns any exception into a report plus the caller's default value. init must
 * run first: until then the static delegate is null, so every call throws a NullPointerException
 * inside its try, which is caught, and yields the default.
 */
package empowerment.cloudconfig.delegate;

import android.content.Context;

import app.log.core.ErrorReporter;
import app.log.core.Logger2;

import com.heytap.nearx.tangramconfig.Env;
import com.oplus.enterainment.game.empowerment.cloudconfig.core.NormalCloudConfigImpl;
import com.oplus.enterainment.game.empowerment.cloudconfig.keys.CloudConfigKey;

import empowerment.cloudconfig.core.CloudConfigInterface;
import empowerment.cloudconfig.keys.AutoKeyLoader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CloudConfigProxy implements CloudConfigInterface {

    @NotNull
    public static final CloudConfigProxy instance = new CloudConfigProxy();
    @NotNull
    private static final String TAG = "EmpowermentCloudConfig";
    /**
     * Static and shared by all callers through the single instance; it stays null until init
     * assigns it, and it keeps any earlier value if the constructor on the next line throws.
     */
    private static CloudConfigInterface implDelegate;

    private CloudConfigProxy() {
    }


    public final void init(@NotNull Context context, @NotNull Env env) {
        Logger2.infoTagged(TAG, "Initializing CloudConfigProxy ...... ");
        try {
            // The delegate is stored before the loader runs, so lookups still work even when
            // auto-loading fails partway.
            implDelegate = new NormalCloudConfigImpl(context, env);
            AutoKeyLoader autoKeyLoader = new AutoKeyLoader(implDelegate);
            autoKeyLoader.loadConfigs();

        } catch (Exception e) {
            // A message is logged and the exception is reported. An unknown key type from the loader
            // also lands here and stops the remaining keys from loading.
            Logger2.errorTagged(TAG, "CloudConfigProxy init error");
            ErrorReporter.report(e);
        }
    }

    @Nullable
    @Override
    public Boolean getSingleBooleanCloudConfig(@Nullable CloudConfigKey configKey, @Nullable Boolean defaultValue) {
        try {
            return implDelegate.getSingleBooleanCloudConfig(configKey, defaultValue);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // Reached only when the delegate threw; a normal call returns its result above.
        return defaultValue;
    }

    @Override
    public void getSingleStringCloudConfigAsync(@Nullable CloudConfigKey configKey, @Nullable String defaultValue, @Nullable AsyncResult<String> onResult) {
        try {
            implDelegate.getSingleStringCloudConfigAsync(configKey, defaultValue, onResult);
        } catch (Exception e) {
            ErrorReporter.report(e);
            // On failure the callback still fires, with the default value, on the caller's thread,
            // so waiting callers are not left hanging.
            if (onResult != null) {
                onResult.onResult(defaultValue);
            }
        }
    }

    @Override
    public @Nullable String getSingleStringCloudConfig(@Nullable CloudConfigKey configKey, @Nullable String defaultValue) {
        try {
            return implDelegate.getSingleStringCloudConfig(configKey, defaultValue);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // Same fallback as the boolean lookup: the default is returned only after an exception has
        // been reported.
        return defaultValue;
    }

    @Override
    public void getSingleBooleanCloudConfigAsync(@Nullable CloudConfigKey configKey, @Nullable Boolean defaultValue, @Nullable AsyncResult<Boolean> onResult) {
        try {
            implDelegate.getSingleBooleanCloudConfigAsync(configKey, defaultValue, onResult);
        } catch (Exception e) {
            ErrorReporter.report(e);
            // Mirrors the string async fallback: a failed request answers the callback with the
            // default.
            if (onResult != null) {
                onResult.onResult(defaultValue);
            }
        }
    }


}
