/*
 * Turns a reflected interface method into an invoker: the companion rejects return types that hold
 * type variables or wildcards and plain void returns, then parses the parameters through
 * MethodParams and passes both to ServiceMethodInvoker. Callers then use invoke with a string and
 * the argument array.
 */
package app.proxy;

import com.heytap.nearx.tangramconfig.util.TypeUtils;
import app.query.bean.MethodParams;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public abstract class ServiceMethod<T> {

    @NotNull
    public static final Companion COMPANION = new Companion();

    @Nullable
    public abstract T invoke(@Nullable String arg, @NotNull Object[] args) throws IOException;

    public static final class Companion {

        /**
         * Validates the method's return type, parses its parameters and builds the invoker for it.
         */
        @NotNull
        public final <T> ServiceMethod<T> parseAnnotations(@NotNull RalriVoCtrl cloudConfigCtrl, @NotNull Method method) {
            Type genericReturnType = method.getGenericReturnType();
            // For example, a return type of List<?> or T fails here, before the void check is
            // reached.
            if (TypeUtils.hasTypeVariableOrWildcard(genericReturnType)) {
                StringBuilder sb = new StringBuilder();
                sb.append("Method ");
                sb.append(method);
                sb.append(" return type must not include a type variable or wildcard: ");
                sb.append(genericReturnType);
                throw new IllegalArgumentException(sb.toString());
            }
            else if (genericReturnType == Void.TYPE) {
                // Reached only for a primitive void return; a boxed Void return type is a
                // different Type and passes.
                StringBuilder sb2 = new StringBuilder();
                sb2.append(method);
                sb2.append(" : Service methods cannot return void.");
                throw new IllegalArgumentException(sb2.toString());
            }
            else {
                // Runs only after both return-type checks pass, so a rejected method never has its
                // parameters parsed.
                MethodParams parseParams = MethodParams.companion.parseAnnotations(cloudConfigCtrl, method);

                return ServiceMethodInvoker.Companion.parseAnnotations(cloudConfigCtrl, method, parseParams);
            }
        }

        private Companion() {
        }
    }
}
