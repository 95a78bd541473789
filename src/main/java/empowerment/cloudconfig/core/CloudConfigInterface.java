/*
 * Declares lookups of single boolean or string cloud config values by key, each in a blocking form
 * that returns the value and an async form that passes it to a callback, with a caller-supplied
 * default.
 */
package empowerment.cloudconfig.core;

import com.oplus.enterainment.game.empowerment.cloudconfig.keys.CloudConfigKey;

import org.jetbrains.annotations.Nullable;

public interface CloudConfigInterface {

    @Nullable Boolean getSingleBooleanCloudConfig(@Nullable CloudConfigKey configKey, @Nullable Boolean defaultValue);

    void getSingleBooleanCloudConfigAsync(@Nullable CloudConfigKey configKey, @Nullable Boolean defaultValue, @Nullable AsyncResult<Boolean > onResult);

    @Nullable String getSingleStringCloudConfig(@Nullable CloudConfigKey configKey, @Nullable String defaultValue);

    void getSingleStringCloudConfigAsync(@Nullable CloudConfigKey configKey, @Nullable String defaultValue, @Nullable AsyncResult<String> onResult);


    /**
     * Callback through which the async lookups hand over their single result.
     */
    interface AsyncResult<T> {

        void onResult(T result);

    }

}
