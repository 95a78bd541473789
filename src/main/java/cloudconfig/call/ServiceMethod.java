package cloudconfig.call;

import cloudconfig.method.MethodInfo;
import cloudconfig.util.TypeUtils;

import com.heytap.nearx.cloudconfig.CloudConfigCtrl;

import d.m2.w.u;

import h.b.a.d_2;
import h.b.a.e_2;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

abstract public class ServiceMethod<T> {
    @e_2
    abstract public T invoke(@e_2 String configId, @d_2 Object[] args) throws IOException;

    public static final class Factory {
        private Factory() {
        }

        @d_2
        public final <T> ServiceMethod<T> create(@d_2 CloudConfigCtrl cloudConfigCtrl, @d_2 Method method) {
            Type genericReturnType = method.getGenericReturnType();
            // This is checked before MethodInfo is built, so a bad return type fails with a
            // message naming the method.
            if (TypeUtils.hasUnresolvableType(genericReturnType)) {
                throw new IllegalArgumentException("Method " + method
                        + " return type must not include a type variable or wildcard: " + genericReturnType);
            }
            // A void method would give invoke nothing to return.
            if (genericReturnType == void.class) {
                throw new IllegalArgumentException(method + " : Service methods cannot return void.");
            }
            MethodInfo mMethod = MethodInfo.Companion.create(cloudConfigCtrl, method);
            return ConfigTrace.Companion.create(cloudConfigCtrl, method, mMethod);
        }

        /**
         * The argument is ignored; this constructor only delegates so that FACTORY can be created
         * here.
         */
        public Factory(u marker) {
            this();
        }
    }


    public static final Factory FACTORY = new Factory(null);
}
