package app.annotation;

import app.proxy.ParameterHandler;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;

import org.jetbrains.annotations.NotNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;


/**
 * Turns a parameter annotation of a config method into the handler that applies its argument.
 */
public interface AnnotationParser {
    boolean isSupport(@NotNull Annotation annotation);

    @NotNull
    <T> ParameterHandler<T> parseParamAnnotationHandler(@NotNull RalriVoCtrl cloudConfigCtrl, @NotNull Method method, int p, @NotNull Type type, @NotNull Annotation[] annotations, @NotNull Annotation annotation);
}
