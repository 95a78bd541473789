/*
 * Turns a reflected interface method into a ServiceMethod that pairs a config id with one handler
 * per parameter. Factory.create builds a ServiceMethodBuilder, whose build resolves the id and a
 * non-null flag in parseKey, then builds the handlers in buildParameterHandlers. Each parameter
 * must carry exactly one recognized annotation: Body, Field, QueryMap and Query are handled here,
 * and any other annotation is passed to the controller's parseParameterHandler. parseKey also
 * reconciles the config type stored in the controller's trace for that id with the type from the
 * annotation or the declaring class.
 */
package app.proxy.method;

import cloud.torranor.area.call.Body;
import cloud.torranor.area.core.annotation.Field;
import cloud.torranor.area.core.annotation.Key;
import cloud.torranor.area.call.Query;
import cloud.torranor.area.call.QueryMap;
import app.cloudconfig.call.Call;
import cloud.torranor.area.core.util.TypeUtils;

import cloud.torranor.log.Logger2;

import com.heytap.nearx.cloudconfig.CloudConfigCtrl;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServiceMethod {
    /**
     * Shared factory; the null marker argument only selects the constructor that forwards to the
     * private one.
     */
    public static final Factory factory = new Factory(null);
    @NotNull
    private final String moduleId;
    @NotNull
    private final Method method;
    @Nullable
    private final Call<Object>[] parameterHandlers;

    public static final class ServiceMethodBuilder {
        /**
         * Stays unset until buildParameterHandlers runs, which is why build reads it only after
         * that call.
         */
        private Call<Object>[] parameterHandlers;
        private final CloudConfigCtrl ccfit;
        private final Method method;
        private final Annotation[] methodAnnotations;
        private final Annotation[][] parameterAnnotationsArray;
        private final Type[] parameterTypes;

        /**
         * Checks every annotation instead of stopping at the first match, so a second annotation
         * that yields a handler is rejected. A parameter with no annotations, or none that yields
         * a handler, fails with "No annotation found."
         */
        private final Call<Object> findParameterHandler(int i, Type type, Annotation[] annotations) {
            Call call = null;
            boolean hasAnnotations = true;
            if (annotations == null || annotations.length == 0) {
                hasAnnotations = false;
            }
            if (hasAnnotations) {
                for (Annotation annotation : annotations) {
                    Call handler = parseParameterAnnotation(i, type, annotations, annotation);
                    if (handler != null) {
                        if (call != null) {
                            throw TypeUtils.parameterError(this.method, i, "Multiple annotations found, only one allowed.");
                        }
                        call = handler;
                    }
                }
            }
            if (call != null) {
                return call;
            }
            throw TypeUtils.parameterError(this.method, i, "No annotation found.");
        }

        /**
         * Returns the config id and the Key's nonull flag. configType starts at -1 to mean "no Key
         * seen". A Key sets it to 0, so the declaring class's type is then not consulted.
         */
        private final Pair<String, Boolean> parseKey() {
            String str = "";
            boolean nonNull = false;
            int configType = -1;
            for (Annotation annotation : this.methodAnnotations) {
                if (annotation instanceof Key) {
                    // str is non-blank only if an earlier Key on this method already set it, which
                    // makes this the duplicate check.
                    if (!StringsKt.isBlank(str)) {
                        TypeUtils.methodError(this.method, "unsupport duplicate Key annotation");
                    }
                    Key key = (Key) annotation;
                    str = key.configId();
                    nonNull = key.nonull();
                    configType = 0;
                }
            }
            // With no Key, the id falls back to the first element of the declaring class's config
            // info.
            if (StringsKt.isBlank(str)) {
                CloudConfigCtrl cloudConfigCtrl = this.ccfit;
                Class declaringClass = this.method.getDeclaringClass();
                str = (String) cloudConfigCtrl.getConfigInfo(declaringClass).getFirst();
            }
            if (!StringsKt.isBlank(str)) {
                boolean resultNonNull = nonNull;
                int resultType = configType;
                ConfigTrace trace = this.ccfit.trace(str);
                // Example: with no Key and class info ("id", 2), resultType becomes 2. If the
                // trace's type is 0, it is then set to 2.
                if (resultType == -1) {
                    CloudConfigCtrl cloudConfigCtrl = this.ccfit;
                    Class declaringClass = this.method.getDeclaringClass();
                    resultType = ((Number) cloudConfigCtrl.getConfigInfo(declaringClass).getSecond()).intValue();
                }
                // A trace type of 0 counts as unset. It receives resultType when that is positive,
                // otherwise 1 with a warning. A set trace type that differs only produces a
                // warning and is kept.
                if (trace.getConfigType() == 0) {
                    if (resultType > 0) {
                        trace.setConfigType(resultType);
                    } else {
                        trace.setConfigType(1);
                        Logger2.warn$default(this.ccfit.getLogger(), "MethodParams", "ConfigType类型未设置!....请检查Type类型参数设置! ", null, null, 12, null);
                    }
                } else if (trace.getConfigType() != resultType) {
                    Logger2.warn$default(this.ccfit.getLogger(), "MethodParams", "@Config注解设置Type与Trace中的type类型不一致.ConfigTrace configType：" + trace.getConfigType() + "  Config configType：" + resultType, null, null, 12, null);
                }
                return new Pair<>(str, Boolean.valueOf(resultNonNull));
            }
            // Reached only when both the Key annotation and the declaring class's info give a
            // blank id.
            throw new IllegalArgumentException("Key method annotation is required.");
        }

        public ServiceMethodBuilder(@NotNull CloudConfigCtrl cloudConfigCtrl, @NotNull Method method) {
            this.ccfit = cloudConfigCtrl;
            this.method = method;
            Annotation[] annotations = method.getAnnotations();
            this.methodAnnotations = annotations;
            // Annotation rows are indexed by parameter position, matching parameterTypes.
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            this.parameterAnnotationsArray = parameterAnnotations;
            Type[] genericParameterTypes;
            try {
                genericParameterTypes = method.getGenericParameterTypes();
            } catch (Exception unused) {
                // If generic types cannot be read, an empty array is used. buildParameterHandlers
                // then skips the handler lookup for every parameter.
                genericParameterTypes = new Type[0];
            }
            this.parameterTypes = genericParameterTypes;
        }

        private final void validateParameterType(int i, Type type) {
            // Rejects types such as List<T> or List<?> that cannot be resolved from the method
            // signature alone.
            if (TypeUtils.hasUnresolvableType(type)) {
                throw TypeUtils.parameterError(this.method, i, "Parameter type must not include a type variable or wildcard: %s", type);
            }
        }

        // Parameters of @QueryMap / @Query must be a Map with String keys.
        private final void validateQueryMap(int i, Type type) {
            validateParameterType(i, type);
            Class<Map> mapClass = Map.class;
            Class rawType = TypeUtils.getRawType(type);
            if (!mapClass.isAssignableFrom(rawType)) {
                throw TypeUtils.parameterError(this.method, i, "@QueryMap or @QueryLike parameter type must be Map.");
            }
            // Resolves the type as seen through Map, so the key type is found even when the
            // declared type is a Map subtype.
            Type mapType = Types.getSupertype(type, rawType, Map.class);
            ParameterizedType parameterizedType = (ParameterizedType) (!(mapType instanceof ParameterizedType) ? null : mapType);
            if (parameterizedType == null) {
                throw TypeUtils.parameterError(this.method, i, "Map must include generic types (e.g., Map<String, String>)");
            }
            Class<String> stringClass = String.class;
            Type keyType = TypeUtils.getParameterUpperBound(0, parameterizedType);
            // The key must be exactly String. For example, Map<String, Integer> passes,
            // Map<Object, String> fails here, and a raw Map already fails at the ParameterizedType
            // check.
            if (!Intrinsics.areEqual(stringClass, keyType)) {
                throw TypeUtils.parameterError(this.method, i, "@QueryMap or @QueryLike keys must be of type String: " + keyType);
            }
        }

        /**
         * Checks run in a fixed order, and Query parameters pass the same Map check as QueryMap.
         */
        private final Call<Object> parseParameterAnnotation(int i, Type type, Annotation[] annotationArr, Annotation annotation) {
            if (annotation instanceof Body) {
                validateParameterType(i, type);
                return new Call.BodyHandler(this.method, i);
            } else if (annotation instanceof Field) {
                validateParameterType(i, type);
                return new Call.FieldHandler<>(this.method, i, ((Field) annotation).fieldName());
            } else if (annotation instanceof QueryMap) {
                validateQueryMap(i, type);
                return new Call.QueryMapHandler<>(this.method, i);
            } else if (annotation instanceof Query) {
                validateQueryMap(i, type);
                return new Call.QueryHandler<>(this.method, i);
            } else {
                // Any other annotation is delegated to the controller. A non-null result counts as
                // a match in findParameterHandler.
                return this.ccfit.parseParameterHandler(this.method, i, type, annotationArr, annotation);
            }
        }

        /**
         * z is the Key's nonull flag from parseKey. When it is true, one parameter must be handled
         * by a BodyHandler.
         */
        private final void buildParameterHandlers(boolean z) {
            int length = this.parameterAnnotationsArray.length;
            this.parameterHandlers = new Call[length];
            Call bodyHandler = null;
            for (int i = 0; i < length; i++) {
                Call<Object>[] callArr = this.parameterHandlers;
                if (callArr != null) {
                    Type[] typeArr = this.parameterTypes;
                    // Handlers are looked up only when parameter types are available.
                    if ((typeArr == null ? true : typeArr.length == 0) ^ true) {
                        callArr[i] = findParameterHandler(i, typeArr[i], this.parameterAnnotationsArray[i]);
                        // Tracks the single BodyHandler allowed per method, so a second one
                        // triggers the duplicate error.
                        if (callArr[i] instanceof Call.BodyHandler) {
                            if (bodyHandler != null) {
                                TypeUtils.methodError(this.method, "unspport duplicate default annotation");
                            }
                            bodyHandler = callArr[i];
                        }
                    }
                }
            }
            if (z && bodyHandler == null) {
                TypeUtils.methodError(this.method, "you must annotate at least one param with @Default if you want a default value");
            }
        }

        @NotNull
        public final ServiceMethod build() {
            // The key is resolved before the parameters, so a method without a usable id fails
            // before any parameter checks.
            Pair pair = parseKey();
            String str = (String) pair.component1();
            buildParameterHandlers(((Boolean) pair.component2()).booleanValue());
            String s = str;
            Method targetMethod = this.method;
            Call<Object>[] callArr = this.parameterHandlers;
            // The null marker selects the public constructor, which forwards to the private one.
            ServiceMethod serviceMethod = new ServiceMethod(s, targetMethod, callArr, null);
            return serviceMethod;
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final ServiceMethod create(@NotNull CloudConfigCtrl cloudConfigCtrl, @NotNull Method method) {
            return new ServiceMethodBuilder(cloudConfigCtrl, method).build();
        }
    }

    /**
     * Stores the resolved id, the method and the handler array exactly as built.
     */
    private ServiceMethod(String str, Method method, Call<Object>[] callArr) {
        this.moduleId = str;
        this.method = method;
        this.parameterHandlers = callArr;
    }

    @NotNull
    public final String getModuleId() {
        return this.moduleId;
    }

    @NotNull
    public final Method getMethod() {
        return this.method;
    }

    @Nullable
    public final Call<Object>[] getParameterHandlers() {
        return this.parameterHandlers;
    }

    /**
     * Forwarding constructor used by build and the factory path; the marker value is ignored.
     */
    public ServiceMethod(String str, Method method, Call[] callArr, DefaultConstructorMarker marker) {
        this(str, method, callArr);
    }
}
