package app.api;

import android.content.Context;

import app.config.entity.ConfigEntityProvider;
import app.config.entity.EntityPluginFileProvider;
import com.heytap.nearx.tangramconfig.bean.ConfigTrace;
import app.query.bean.EntityQueryParams;

import com.heytap.nearx.tangramconfig.impl.EntityDBProvider;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.List;

public interface EntityProvider<T> {
    @NotNull
    public static final Companion Companion = EntityProvider.Companion.INSTANCE;

    boolean hasInit();

    void onConfigChanged(@NotNull String configId, int version, @NotNull String moduleName);

    @NotNull
    List<T> queryEntities(@NotNull EntityQueryParams entityQueryParams) throws IOException;

    public interface Factory<T> {
        @NotNull
        EntityProvider<T> newEntityProvider(@NotNull Context context, @NotNull ConfigTrace configTrace);
    }

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();
        @NotNull
        private static final Factory<Object> defaultFactory = new Factory<Object>() {
            @Override
            @NotNull
            public EntityProvider<Object> newEntityProvider(@NotNull Context context, @NotNull ConfigTrace configTrace) {
                // Pick the provider implementation by the config type; unknown types fall back to the database
                switch (configTrace.getConfigType()) {
                    case 2:
                        return (EntityProvider<Object>) (EntityProvider) new ConfigEntityProvider(configTrace);
                    case 3:
                        return (EntityProvider<Object>) (EntityProvider) new EntityPluginFileProvider(configTrace);
                    case 1:
                    default:
                        return (EntityProvider<Object>) (EntityProvider) new EntityDBProvider(context, configTrace);
                }
            }
        };

        private Companion() {
        }

        @NotNull
        public final Factory<Object> getDefaultFactory() {
            return defaultFactory;
        }
    }
}
