package cloud.torranor.area.url;

import com.heytap.nearx.tangramconfig.bean.ConfigData;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * 配置更新的状态监听
 */
public interface ConfigStateListener {
    void onNetworkChanged(@NotNull String networkType);

    void onConfigChecked(int configType, @NotNull String configId, int version);

    void onConfigIdsUpdated(@NotNull List<String> configIdList);

    void addStateListener(@NotNull ConfigStateListener stateListener);

    void onConfigFileLoaded(int configType, @NotNull String configId, int version, @NotNull String path);

    void onConfigLoadFailed(int configType, @NotNull String configId, int errorCode, @Nullable Throwable throwable);

    void onConfigStatusChanged(int configType, @NotNull String configId, int status);

    void onConfigsChanged(@NotNull List<ConfigData> configInfoList);

    void onConfigsReceived(@NotNull List<ConfigData> configInfoList);

    void onConfigRemoved(@NotNull String configId);

    public static final class DefaultImpls {
        public static void onConfigLoadFailed$default(ConfigStateListener listener, int configType, String configId, int errorCode, Throwable throwable, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onConfigLoadFailed");
            } else {
                Throwable defaultThrowable = null;
                if ((mask & 8) != 0) {
                    throwable = defaultThrowable;
                }

                listener.onConfigLoadFailed(configType, configId, errorCode, throwable);
            }
        }
    }
}
