package app.annotation;

import app.proxy.ParameterHandler;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;

import org.jetbrains.annotations.NotNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import kotlin.Metadata;

/**
 * Turns a parameter annotation of a config method into the handler that applies its argument.
 */
@Metadata(d1 = {"\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u001b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&JO\u0010\u0006\u001a\b\u0012\u0004\u0012\u0002H\b0\u0007\"\u0004\b\0\u0010\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\f\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00050\u00122\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a2\u0006\u0002\u0010\u0013\u00a8\u0006\u0014"}, d2 = {"Lcom/heytap/nearx/tangramconfig/anotation/AnnotationParser;", "", "isSupport", "", "annotation", "", "parseParamAnnotationHandler", "Lcom/heytap/nearx/tangramconfig/proxy/ParameterHandler;", "T", "cloudConfigCtrl", "Lcom/heytap/nearx/tangramconfig/RalriVoCtrl;", "method", "Ljava/lang/reflect/Method;", "p", "", "type", "Ljava/lang/reflect/Type;", "annotations", "", "(Lcom/heytap/nearx/tangramconfig/RalriVoCtrl;Ljava/lang/reflect/Method;ILjava/lang/reflect/Type;[Ljava/lang/annotation/Annotation;Ljava/lang/annotation/Annotation;)Lcom/heytap/nearx/tangramconfig/proxy/ParameterHandler;", "com.heytap.nearx.tangramconfig"}, k = 1, mv = {1, 7, 1}, xi = 48)
public interface AnnotationParser {
    boolean isSupport(@NotNull Annotation annotation);

    @NotNull
    <T> ParameterHandler<T> parseParamAnnotationHandler(@NotNull RalriVoCtrl cloudConfigCtrl, @NotNull Method method, int p, @NotNull Type type, @NotNull Annotation[] annotations, @NotNull Annotation annotation);
}
