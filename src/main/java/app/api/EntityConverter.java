package app.api;

import com.heytap.nearx.tangramconfig.bean.CoreEntity;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

@Metadata(
    d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\0\n\u0002\b\u0006\bf\u0018\0*\u0004\b\0\u0010\u0001*\u0004\b\u0001\u0010\u00022\u00020\u0003:\u0002\u0007\bJ\u0017\u0010\u0004\u001a\u0004\u0018\u00018\u00012\u0006\u0010\u0005\u001a\u00028\0H&\u00a2\u0006\u0002\u0010\u0006\u00a8\u0006\t"},
    d2 = {"Lcom/heytap/nearx/tangramconfig/api/EntityConverter;", "F", "T", "", "convert", "value", "(Ljava/lang/Object;)Ljava/lang/Object;", "ConverterFactory", "Factory", "com.heytap.nearx.tangramconfig"},
    k = 1,
    mv = {1, 7, 1},
    xi = 48
)
public interface EntityConverter<F, T> {
   @Nullable
   T convert(F value) throws IOException;

    /**
     * Default factory: supplies no converter.
     */
    public static class Factory {
        @Nullable
        public <T> EntityConverter<CoreEntity, T> get(@NotNull Type type, @NotNull Annotation[] annotations, @NotNull RalriVoCtrl retrofit) {
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(annotations, "annotations");
            Intrinsics.checkNotNullParameter(retrofit, "retrofit");
            return null;
        }
    }

    /**
     * Default factory: supplies no converter.
     */
    public static class ConverterFactory {
        @Nullable
        public <In, Out> EntityConverter<In, Out> createConverter(@NotNull RalriVoCtrl retrofit, @NotNull Type inType, @NotNull Type outType) {
            Intrinsics.checkNotNullParameter(retrofit, "retrofit");
            Intrinsics.checkNotNullParameter(inType, "inType");
            Intrinsics.checkNotNullParameter(outType, "outType");
            return null;
        }
    }
}
