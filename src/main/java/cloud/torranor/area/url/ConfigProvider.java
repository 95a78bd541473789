package cloud.torranor.area.url;

import android.content.Context;

import app.cloudconfig.adapter.CollectionEntityProvider;
import app.cloudconfig.adapter.ListEntityProvider;
import app.proxy.method.ConfigTrace;
import app.proxy.method.QueryParams;

import com.heytap.nearx.cloudconfig.impl.EntityDBProvider;

import d.m2.w.f0;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.List;

@Metadata(bv = {1, 0, 3}, d1 = "\u00006\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\b\u0003\bf\u0018\0 \u0004*\u0004\b\0\u0010\u00012\u00020\u0002:\u0002\u0004\fJ\u000f\u0010\u0004\u001a\u00020\u0003H&\u00a2\u0006\u0004\b\u0004\u0010\u0005J'\u0010\f\u001a\u00020\u000b2\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\u0006H&\u00a2\u0006\u0004\b\f\u0010\rJ\u001d\u0010\u0011\u001a\b\u0012\u0004\u0012\u00028\u00000\u00102\u0006\u0010\u000f\u001a\u00020\u000eH&\u00a2\u0006\u0004\b\u0011\u0010\u0012\u00a8\u0006\u0013", d2 = {"Lc/h/f/a/l/i;", "T", "", "", "a", "()Z", "", "configId", "", "version", "moduleName", "Ld/v1;", "b", "(Ljava/lang/String;ILjava/lang/String;)V", "Lc/h/f/a/n/d;", "queryParams", "", "c", "(Lc/h/f/a/n/d;)Ljava/util/List;", "com.heytap.nearx.cloudconfig"}, k = 1, mv = {1, 4, 0})
public interface ConfigProvider<T> {
    Companion COMPANION = Companion.INSTANCE;

    @NotNull
    List<T> query(@NotNull QueryParams queryParams) throws IOException;

    boolean isReady();

    void updateConfig(@NotNull String configId, int version, @NotNull String moduleName);

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u001c\n\u0002\b\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\0*\u0004\b\u0001\u0010\u00012\u00020\u0002J%\u0010\b\u001a\b\u0012\u0004\u0012\u00028\u00010\u00072\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0005H&\u00a2\u0006\u0004\b\b\u0010\t\u00a8\u0006\n", d2 = {"c/h/f/a/l/i$b", "T", "", "Landroid/content/Context;", "context", "Lc/h/f/a/n/b;", "configTrace", "Lc/h/f/a/l/i;", "a", "(Landroid/content/Context;Lc/h/f/a/n/b;)Lc/h/f/a/l/i;", "com.heytap.nearx.cloudconfig"}, k = 1, mv = {1, 4, 0})
    public interface Factory<T> {
        @NotNull
        ConfigProvider<T> create(@NotNull Context context, @NotNull ConfigTrace configTrace);
    }

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0007\u0010\bR\u001f\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00010\u00028\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0003\u0010\u0004\u001a\u0004\b\u0003\u0010\u0005\u00a8\u0006\t", d2 = {"c/h/f/a/l/i$a", "", "Lc/h/f/a/l/i$b;", "a", "Lc/h/f/a/l/i$b;", "()Lc/h/f/a/l/i$b;", "DEFALUT", "<init>", "()V", "com.heytap.nearx.cloudconfig"}, k = 1, mv = {1, 4, 0})
    public static final class Companion {
        public static final Companion INSTANCE = new Companion();
        @NotNull
        private static final Factory<Object> DEFALUT = new Factory<Object>() {
            @Override
            @NotNull
            public ConfigProvider<Object> create(@NotNull Context context, @NotNull ConfigTrace configTrace) {
                f0.q(context, "context");
                f0.q(configTrace, "configTrace");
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
