/*
 * Starts asynchronous requests for every enabled auto-load key so their values are fetched early.
 * loadConfigs reads AutoKeyManager's list, keeps the enabled keys, then asks the delegate for each
 * one by its config type. The callbacks only log the results and keep nothing.
 */
package empowerment.cloudconfig.keys;

import com.oplus.enterainment.game.empowerment.cloudconfig.keys.CloudConfigKey;

import app.log.core.Logger2;

import cloudconfig.type.ConfigType;
import cloudconfig.type.SingleBooleanConfigType;
import cloudconfig.type.SingleStringConfigType;

import empowerment.cloudconfig.core.CloudConfigInterface;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class AutoKeyLoader {

    /**
     * May be null, in which case loading does nothing.
     */
    @Nullable
    private final CloudConfigInterface delegate;
    @NotNull
    private final String TAG = "EmpowermentCloudConfig";

    public AutoKeyLoader(@Nullable CloudConfigInterface delegate) {
        this.delegate = delegate;
    }


    public final void loadConfigs() {
        Logger2.infoTagged(TAG, "AutoKeyLoader -> loading ....... ");
        // The key list is read when this is called, so any changes made to it before the call are
        // included.
        doAutoLoad(getAutoKeyList(AutoKeyManager.instance.getKeyList()));
    }

    private void doAutoLoad(final List<? extends CloudConfigKey> keys) {
        final CloudConfigInterface proxy = delegate;
        // Silent no-op with no delegate; keys is never null from loadConfigs, since getAutoKeyList
        // always returns a list.
        if (proxy == null || keys == null) {
            return;
        } // check null pointer.

        // Keys are requested one by one in list order; null entries are skipped without stopping
        // the loop.
        for (final CloudConfigKey configKey : keys) {
            if (configKey == null) {
                continue;
            }

            String debugString;
            ConfigType configType = configKey.getConfigType();
            if (configType instanceof SingleStringConfigType) {
                // A null default is passed, so a missing value shows up in the callback as the
                // null branch.
                proxy.getSingleStringCloudConfigAsync(configKey, null, new CloudConfigInterface.AsyncResult<String>() {

                    @Override
                    public void onResult(@Nullable String result) {
                        if (result != null) {
                            Logger2.infoTagged(TAG, "Cloud config auto loaded: (key: " + configKey + ", config: " + result + ")");
                        }

                        if (result == null) {
                            Logger2.infoTagged(TAG, "auto load -> result is null");
                        }
                    }
                });

                configKey.getConfigType();
                debugString = "Single String";

            } else if (configType instanceof SingleBooleanConfigType) {
                proxy.getSingleBooleanCloudConfigAsync(configKey, null, new CloudConfigInterface.AsyncResult<Boolean>() {
                    @Override
                    public void onResult(@Nullable Boolean result) {
                        if (result != null) {
                            Logger2.infoTagged(TAG, "Cloud config auto loaded: (key: " + configKey + ", config: " + result + ")");
                        } else {
                            Logger2.infoTagged(TAG, "auto load -> result is null");
                        }
                    }
                });
                configKey.getConfigType();
                debugString = "Single Boolean";
            } else {
                // A key of any other config type ends the loop here, and the exception leaves
                // loadConfigs, so keys after it are not requested.
                throw new NoWhenBranchMatchedException();
            }

            // Logged after the request is issued, so it can appear before or after the callback's
            // own log line.
            Logger2.debugTagged(TAG, "Auto loading ... (key: " + configKey + ", configType: " + debugString + ")");
        }
    }

    /**
     * Builds a new list and leaves the input unchanged. A null input gives an empty list. Null or
     * disabled entries are dropped. For example, the two enabled defaults yield both keys in the
     * same order.
     */
    private List<CloudConfigKey> getAutoKeyList(List<AutoKey> keyList) {
        List<CloudConfigKey> autoKeyList = new ArrayList<CloudConfigKey>();

        if (keyList != null) {
            for (AutoKey key : keyList) {
                if (key != null && key.isEnabled()) {
                    autoKeyList.add(key.getKey());
                }
            }
        }

        return autoKeyList;
    }

    @Nullable
    public final CloudConfigInterface getDelegate() {
        return this.delegate;
    }
}
