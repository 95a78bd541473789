package cloud.torranor.area.url;

import app.proxy.method.ConfigInfo;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * 配置更新的状态监听
 */
@Metadata(bv = {1, 0, 3}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\n\n\u0002\u0010\u0003\n\u0002\b\u0005\bf\u0018\u00002\u00020\u0001J\u0017\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0002\u001a\u00020\0H&\u00a2\u0006\u0004\b\u0004\u0010\u0005J\u001d\u0010\t\u001a\u00020\u00032\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006H&\u00a2\u0006\u0004\b\t\u0010\nJ\u001d\u0010\f\u001a\u00020\u00032\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u000b0\u0006H&\u00a2\u0006\u0004\b\f\u0010\nJ\u001d\u0010\r\u001a\u00020\u00032\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u000b0\u0006H&\u00a2\u0006\u0004\b\r\u0010\nJ\u0017\u0010\u000f\u001a\u00020\u00032\u0006\u0010\u000e\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\u000f\u0010\u0010J'\u0010\u0014\u001a\u00020\u00032\u0006\u0010\u0012\u001a\u00020\u00112\u0006\u0010\u000e\u001a\u00020\u00072\u0006\u0010\u0013\u001a\u00020\u0011H&\u00a2\u0006\u0004\b\u0014\u0010\u0015J'\u0010\u0017\u001a\u00020\u00032\u0006\u0010\u0012\u001a\u00020\u00112\u0006\u0010\u000e\u001a\u00020\u00072\u0006\u0010\u0016\u001a\u00020\u0011H&\u00a2\u0006\u0004\b\u0017\u0010\u0015J/\u0010\u0019\u001a\u00020\u00032\u0006\u0010\u0012\u001a\u00020\u00112\u0006\u0010\u000e\u001a\u00020\u00072\u0006\u0010\u0013\u001a\u00020\u00112\u0006\u0010\u0018\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\u0019\u0010\u001aJ3\u0010\u001d\u001a\u00020\u00032\u0006\u0010\u0012\u001a\u00020\u00112\u0006\u0010\u000e\u001a\u00020\u00072\u0006\u0010\u001b\u001a\u00020\u00112\n\b\u0002\u0010\u0017\u001a\u0004\u0018\u00010\u001cH&\u00a2\u0006\u0004\b\u001d\u0010\u001eJ\u0017\u0010 \u001a\u00020\u00032\u0006\u0010\u001f\u001a\u00020\u0007H&\u00a2\u0006\u0004\b \u0010\u0010\u00a8\u0006!", d2 = {"Lc/h/f/a/l/p;", "", "stateListener", "Ld/v1;", "j", "(Lc/h/f/a/l/p;)V", "", "", "configIdList", "f", "(Ljava/util/List;)V", "Lc/h/f/a/n/a;", "h", "g", "configId", "d", "(Ljava/lang/String;)V", "", "configType", "version", "c", "(ILjava/lang/String;I)V", "status", "e", "path", "a", "(ILjava/lang/String;ILjava/lang/String;)V", "errorCode", "", "i", "(ILjava/lang/String;ILjava/lang/Throwable;)V", "networkType", "b", "com.heytap.nearx.cloudconfig"}, k = 1, mv = {1, 4, 0})
public interface ConfigStateListener {
    void onNetworkChanged(@NotNull String networkType);

    void onConfigChecked(int configType, @NotNull String configId, int version);

    void onConfigIdsUpdated(@NotNull List<String> configIdList);

    void addStateListener(@NotNull ConfigStateListener stateListener);

    void onConfigFileLoaded(int configType, @NotNull String configId, int version, @NotNull String path);

    void onConfigLoadFailed(int configType, @NotNull String configId, int errorCode, @Nullable Throwable throwable);

    void onConfigStatusChanged(int configType, @NotNull String configId, int status);

    void onConfigsChanged(@NotNull List<ConfigInfo> configInfoList);

    void onConfigsReceived(@NotNull List<ConfigInfo> configInfoList);

    void onConfigRemoved(@NotNull String configId);

    @Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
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
