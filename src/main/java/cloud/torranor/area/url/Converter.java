package cloud.torranor.area.url;

import com.heytap.nearx.cloudconfig.CloudConfigCtrl;
import com.heytap.nearx.cloudconfig.bean.CoreEntity;

import d.m2.w.f0;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\0\n\u0002\b\u0005\bf\u0018\0*\u0004\b\0\u0010\u0001*\u0004\b\u0001\u0010\u00022\u00020\u0003:\u0002\u0005\u0007J\u0019\u0010\u0005\u001a\u0004\u0018\u00018\u00012\u0006\u0010\u0004\u001a\u00028\0H&\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\b", d2 = {"Lc/h/f/a/l/h;", "F", "T", "", "value", "a", "(Ljava/lang/Object;)Ljava/lang/Object;", "b", "com.heytap.nearx.cloudconfig"}, k = 1, mv = {1, 4, 0})
public interface Converter<F, T> {
    @Nullable
    T convert(F value) throws IOException;

    @Metadata(bv = {1, 0, 3}, d1 = "\0*\n\0\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\u0010\u001b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0016\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u000e\u0010\u000fJA\u0010\f\u001a\u0010\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00028\u0002\u0018\u00010\n\"\u0004\b\u0002\u0010\u00022\u0006\u0010\u0004\u001a\u00020\u00032\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0006\u0010\t\u001a\u00020\bH\u0016\u00a2\u0006\u0004\b\f\u0010\r\u00a8\u0006\u0010", d2 = {"c/h/f/a/l/h$b", "", "T", "Ljava/lang/reflect/Type;", "type", "", "", "annotations", "Lcom/heytap/nearx/cloudconfig/CloudConfigCtrl;", "retrofit", "Lc/h/f/a/l/h;", "Lcom/heytap/nearx/cloudconfig/bean/CoreEntity;", "a", "(Ljava/lang/reflect/Type;[Ljava/lang/annotation/Annotation;Lcom/heytap/nearx/cloudconfig/CloudConfigCtrl;)Lc/h/f/a/l/h;", "<init>", "()V", "com.heytap.nearx.cloudconfig"}, k = 1, mv = {1, 4, 0})
    class EntityConverterFactory {
        @Nullable
        public <T> Converter<CoreEntity, T> entityConverter(@NotNull Type type, @NotNull Annotation[] annotations, @NotNull CloudConfigCtrl retrofit) {
            f0.q(type, "type");
            f0.q(annotations, "annotations");
            f0.q(retrofit, "retrofit");
            return null;
        }
    }

    @Metadata(bv = {1, 0, 3}, d1 = "\0 \n\0\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0016\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\f\u0010\rJA\u0010\n\u001a\u0010\u0012\u0004\u0012\u00028\u0002\u0012\u0004\u0012\u00028\u0003\u0018\u00010\t\"\u0004\b\u0002\u0010\u0002\"\u0004\b\u0003\u0010\u00032\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u0006H\u0016\u00a2\u0006\u0004\b\n\u0010\u000b\u00a8\u0006\u000e", d2 = {"c/h/f/a/l/h$a", "", "In", "Out", "Lcom/heytap/nearx/cloudconfig/CloudConfigCtrl;", "retrofit", "Ljava/lang/reflect/Type;", "inType", "outType", "Lc/h/f/a/l/h;", "a", "(Lcom/heytap/nearx/cloudconfig/CloudConfigCtrl;Ljava/lang/reflect/Type;Ljava/lang/reflect/Type;)Lc/h/f/a/l/h;", "<init>", "()V", "com.heytap.nearx.cloudconfig"}, k = 1, mv = {1, 4, 0})
    class ConverterFactory {
        @Nullable
        public <In, Out> Converter<In, Out> converter(@NotNull CloudConfigCtrl retrofit, @NotNull Type inType, @NotNull Type outType) {
            f0.q(retrofit, "retrofit");
            f0.q(inType, "inType");
            f0.q(outType, "outType");
            return null;
        }
    }
}
