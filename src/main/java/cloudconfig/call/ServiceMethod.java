/*
 * Turns a reflected interface Method into a callable ServiceMethod. The shared FACTORY checks the
 * method's generic return type and builds its MethodInfo from the cloud config controller. It then
 * passes both to ConfigTrace, which produces the implementation. Callers then run invoke with a
 * config id and the call's arguments.
 */
package cloudconfig.call;

import cloudconfig.method.MethodInfo;
import cloudconfig.util.TypeUtils;

import com.heytap.nearx.cloudconfig.CloudConfigCtrl;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

abstract public class ServiceMethod<T> {
    @Nullable
    abstract public T invoke(@Nullable String configId, @NotNull Object[] args) throws IOException;

    public static final class Factory {
        private Factory() {
        }

        @NotNull
        public final <T> ServiceMethod<T> create(@NotNull CloudConfigCtrl cloudConfigCtrl, @NotNull Method method) {
            Type genericReturnType = method.getGenericReturnType();
            // Return types such as List<? extends X> that contain a wildcard or type variable are
            // rejected before any MethodInfo is built.
            if (TypeUtils.hasUnresolvableType(genericReturnType)) {
                throw new IllegalArgumentException("Method " + method
                        + " return type must not include a type variable or wildcard: " + genericReturnType);
            }
            if (genericReturnType == void.class) {
                throw new IllegalArgumentException(method + " : Service methods cannot return void.");
            }
            MethodInfo mMethod = MethodInfo.Companion.create(cloudConfigCtrl, method);
            return ConfigTrace.Companion.create(cloudConfigCtrl, method, mMethod);
        }

        /**
         * Takes the marker only to reach the private constructor; FACTORY passes null.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }


    public static final Factory FACTORY = new Factory(null);
}
