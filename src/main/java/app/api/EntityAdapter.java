package app.api;

import app.query.bean.MethodParams;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.Metadata;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

@Metadata(
    d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\0*\u0004\b\0\u0010\u0001*\u0004\b\u0001\u0010\u00022\u00020\u0003:\u0001\u000eJ/\u0010\u0004\u001a\u0004\u0018\u00018\u00012\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\b2\f\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00030\nH&\u00a2\u0006\u0002\u0010\u000bJ\b\u0010\f\u001a\u00020\rH&\u00a8\u0006\u000f"},
    d2 = {"Lcom/heytap/nearx/tangramconfig/api/EntityAdapter;", "ResultT", "ReturnT", "", "adapt", "configId", "", "methodParams", "Lcom/heytap/nearx/tangramconfig/bean/MethodParams;", "args", "", "(Ljava/lang/String;Lcom/heytap/nearx/tangramconfig/bean/MethodParams;[Ljava/lang/Object;)Ljava/lang/Object;", "entityType", "Ljava/lang/reflect/Type;", "Factory", "com.heytap.nearx.tangramconfig"},
    k = 1,
    mv = {1, 7, 1},
    xi = 48
)
public interface EntityAdapter<ResultT, ReturnT> {
   @Nullable
   ReturnT adapt(@Nullable String configId, @NotNull MethodParams methodParams, @NotNull Object[] args) throws IOException;

   @NotNull
   Type getEntityType();

    public abstract static class Factory {
        @Nullable
        public abstract EntityAdapter<?, ?> get(@NotNull Type returnType, @NotNull Annotation[] annotations, @NotNull RalriVoCtrl retrofit);
    }
}
