package cloud.torranor.area.url;

import com.heytap.nearx.cloudconfig.CloudConfigCtrl;
import com.heytap.nearx.cloudconfig.bean.CoreEntity;

import kotlin.jvm.internal.Intrinsics;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface Converter<F, T> {
    @Nullable
    T convert(F value) throws IOException;

    class EntityConverterFactory {
        @Nullable
        public <T> Converter<CoreEntity, T> entityConverter(@NotNull Type type, @NotNull Annotation[] annotations, @NotNull CloudConfigCtrl retrofit) {
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(annotations, "annotations");
            Intrinsics.checkNotNullParameter(retrofit, "retrofit");
            return null;
        }
    }

    class ConverterFactory {
        @Nullable
        public <In, Out> Converter<In, Out> converter(@NotNull CloudConfigCtrl retrofit, @NotNull Type inType, @NotNull Type outType) {
            Intrinsics.checkNotNullParameter(retrofit, "retrofit");
            Intrinsics.checkNotNullParameter(inType, "inType");
            Intrinsics.checkNotNullParameter(outType, "outType");
            return null;
        }
    }
}
