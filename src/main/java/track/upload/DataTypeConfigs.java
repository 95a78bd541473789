package track.upload;

import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager;

import core.statistics.client.RemoteConfigManager;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0007\b\u00c0\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u000b\u0010\fJ\u001d\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004\u00a2\u0006\u0004\b\u0007\u0010\bJ\u0015\u0010\t\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\t\u0010\n\u00a8\u0006\r", d2 = {"Lc/j/d/b/l/r/b;",
        "", "", "dataType", "Lc/j/d/b/l/p/d;", "remoteConfigManager", "", "b", "(ILc/j/d/b/l/p/d;)Ljava/lang/String;",
        "a", "(I)Ljava/lang/String;", "<init>", "()V", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
public final class DataTypeConfigs {
    public static final DataTypeConfigs INSTANCE = new DataTypeConfigs();

    private DataTypeConfigs() {
    }

    @NotNull
    public final String getGlobalConfig(int dataType) {
        return dataType == DataType.BIZ.value() ? RemoteGlobalConfigManager.INSTANCE.getBizBackupDomain() : dataType == DataType.TECH.value() ? RemoteGlobalConfigManager.INSTANCE.getTechBackupDomain() : "";
    }

    @NotNull
    public final String getRemoteConfig(int dataType, @NotNull RemoteConfigManager remoteConfigManager) {
        return dataType == DataType.BIZ.value() ? remoteConfigManager.getBizGlobalDomain() : dataType == DataType.TECH.value() ? remoteConfigManager.getTechGlobalDomain() : "";
    }
}
