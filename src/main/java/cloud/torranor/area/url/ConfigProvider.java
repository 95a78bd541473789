package cloud.torranor.area.url;

import android.content.Context;

import app.cloudconfig.adapter.CollectionEntityProvider;
import app.cloudconfig.adapter.ListEntityProvider;
import app.proxy.method.ConfigTrace;
import app.proxy.method.QueryParams;

import com.heytap.nearx.cloudconfig.impl.EntityDBProvider;

import kotlin.jvm.internal.Intrinsics;


import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.List;

public interface ConfigProvider<T> {
    Companion COMPANION = Companion.INSTANCE;

    @NotNull
    List<T> query(@NotNull QueryParams queryParams) throws IOException;

    boolean isReady();

    void updateConfig(@NotNull String configId, int version, @NotNull String moduleName);

    public interface Factory<T> {
        @NotNull
        ConfigProvider<T> create(@NotNull Context context, @NotNull ConfigTrace configTrace);
    }

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();
        @NotNull
        private static final Factory<Object> DEFALUT = new Factory<Object>() {
            @Override
            @NotNull
            public ConfigProvider<Object> create(@NotNull Context context, @NotNull ConfigTrace configTrace) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(configTrace, "configTrace");
                int configType = configTrace.getConfigType();
                // 2 and 3 select the collection and list providers, anything else the database one
                return (ConfigProvider) (configType != 1 ?
                        (configType != 2 ?
                                (configType != 3 ?
                                        new EntityDBProvider(context, configTrace) : new ListEntityProvider(configTrace)) :
                                new CollectionEntityProvider(configTrace)) : new EntityDBProvider(context, configTrace));
            }
        };

        private Companion() {
        }

        @NotNull
        public final Factory<Object> getDEFALUT() {
            return DEFALUT;
        }
    }
}
