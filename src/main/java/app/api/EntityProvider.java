package app.api;

import android.content.Context;

import app.config.entity.ConfigEntityProvider;
import app.config.entity.EntityPluginFileProvider;
import app.query.bean.ConfigTrace;
import app.query.bean.EntityQueryParams;

import com.heytap.nearx.ralrivo.impl.EntityDBProvider;

import d.Metadata;
import h.b.a.NotNull;

import java.io.IOException;
import java.util.List;

@Metadata(d1 = "\u00004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010 \n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\0 \u0010*\u0004\b\0\u0010\u00012\u00020\u0002:\u0002\u0010\u0011J\b\u0010\u0003\u001a\u00020\u0004H&J \u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\bH&J\u0016\u0010\f\u001a\b\u0012\u0004\u0012\u00028\u00000\r2\u0006\u0010\u000e\u001a\u00020\u000fH&\u00a8\u0006\u0012", d2 = {"Lcom/heytap/nearx/ralrivo/api/EntityProvider;", "T", "", "hasInit", "", "onConfigChanged", "", "configId", "", "version", "", "moduleName", "queryEntities", "", "queryParams", "Lcom/heytap/nearx/ralrivo/bean/EntityQueryParams;", "Companion", "Factory", "com.heytap.nearx.ralrivo"}, k = 1, mv = {1, 7, 1}, xi = 48)
public interface EntityProvider<T> {
    @NotNull
    public static final Companion Companion = EntityProvider.Companion.INSTANCE;

    boolean hasInit();

    void onConfigChanged(@NotNull String configId, int version, @NotNull String moduleName);

    @NotNull
    List<T> queryEntities(@NotNull EntityQueryParams entityQueryParams) throws IOException;

    @Metadata(d1 = "\0\u001e\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\0*\u0004\b\u0001\u0010\u00012\u00020\u0002J\u001e\u0010\u0003\u001a\b\u0012\u0004\u0012\u00028\u00010\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH&\u00a8\u0006\t", d2 = {"Lcom/heytap/nearx/ralrivo/api/EntityProvider$Factory;", "T", "", "newEntityProvider", "Lcom/heytap/nearx/ralrivo/api/EntityProvider;", "context", "Landroid/content/Context;", "configTrace", "Lcom/heytap/nearx/ralrivo/bean/ConfigTrace;", "com.heytap.nearx.ralrivo"}, k = 1, mv = {1, 7, 1}, xi = 48)
    public interface Factory<T> {
        @NotNull
        EntityProvider<T> newEntityProvider(@NotNull Context context, @NotNull ConfigTrace configTrace);
    }

    @Metadata(d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0017\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Lcom/heytap/nearx/ralrivo/api/EntityProvider$Companion;", "", "()V", "DEFALUT", "Lcom/heytap/nearx/ralrivo/api/EntityProvider$Factory;", "getDEFALUT", "()Lcom/heytap/nearx/ralrivo/api/EntityProvider$Factory;", "com.heytap.nearx.ralrivo"}, k = 1, mv = {1, 7, 1}, xi = 48)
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
