package app.query.bean;

import app.annotation.ConfigKey;
import app.annotation.Default;
import app.annotation.Field2;
import app.annotation.QueryLike;
import app.annotation.QueryMap;
import app.proxy.ParameterHandler;
import com.heytap.nearx.tangramconfig.util.TypeUtils;
import com.heytap.common.Logger;
import com.heytap.nearx.tangramconfig.bean.ConfigTrace;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;

import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;

public final class MethodParams {
    @NotNull
    public static final Companion companion = new Companion(null);
    @NotNull
    private final Method method;
    @NotNull
    private final String moduleId;
    @Nullable
    private final ParameterHandler<Object>[] parameterHandlers;

    public MethodParams(String moduleId, Method method, ParameterHandler[] parameterHandlers, DefaultConstructorMarker defaultConstructorMarker) {
        this(moduleId, method, parameterHandlers);
    }

    private MethodParams(String moduleId, Method method, ParameterHandler<Object>[] parameterHandlers) {
        this.moduleId = moduleId;
        this.method = method;
        this.parameterHandlers = parameterHandlers;
    }

    @NotNull
    public final Method getMethod() {
        return method;
    }

    @NotNull
    public final String getModuleId() {
        return moduleId;
    }

    @Nullable
    public final ParameterHandler<Object>[] getParameterHandlers() {
        return parameterHandlers;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final MethodParams parseAnnotations(@NotNull RalriVoCtrl ccfit, @NotNull Method method) {
            Intrinsics.checkNotNullParameter(ccfit, "ccfit");
            Intrinsics.checkNotNullParameter(method, "method");
            return new Builder(ccfit, method).build();
        }
    }

    public static final class Builder {
        @NotNull
        private final RalriVoCtrl ctrl;
        @NotNull
        private final Method method;
        @NotNull
        private final Annotation[] methodAnnotations;
        @Nullable
        private ParameterHandler<Object>[] parameterHandlers;
        @NotNull
        private final Annotation[][] parameterAnnotations;
        @NotNull
        private final Type[] parameterTypes;

        public Builder(@NotNull RalriVoCtrl ccfit, @NotNull Method method) {
            Intrinsics.checkNotNullParameter(ccfit, "ccfit");
            Intrinsics.checkNotNullParameter(method, "method");
            this.ctrl = ccfit;
            this.method = method;
            Annotation[] annotations = method.getAnnotations();
            Intrinsics.checkNotNullExpressionValue(annotations, "method.annotations");
            this.methodAnnotations = annotations;
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            Intrinsics.checkNotNullExpressionValue(parameterAnnotations, "method.parameterAnnotations");
            this.parameterAnnotations = parameterAnnotations;
            Type[] parameterTypes;
            try {
                Type[] genericParameterTypes = method.getGenericParameterTypes();
                Intrinsics.checkNotNullExpressionValue(genericParameterTypes, "{\n            method.gen\u2026cParameterTypes\n        }");
                parameterTypes = genericParameterTypes;
            } catch (Exception exception) {
                Type[] moshiType = new Type[0];
                parameterTypes = moshiType;
            }
            this.parameterTypes = parameterTypes;
        }

        @NotNull
        public final MethodParams build() {
            Pair<String, Boolean> config = parseMethodAnnotation();
            String moduleId = config.component1();
            parseParameters(config.component2());
            return new MethodParams(moduleId, method, parameterHandlers, null);
        }

        private final void parseParameters(boolean nonull) {
            int nullCount = 0;
            int countNum = this.parameterAnnotations.length;
            this.parameterHandlers = new ParameterHandler[countNum];
            ParameterHandler<Object> parameterHandler = null;
            while (nullCount < countNum) {
                int p = nullCount;
                nullCount++;
                ParameterHandler[] parameterHandlerArr = this.parameterHandlers;
                if (parameterHandlerArr != null) {
                    Object[] parameterTypes = this.parameterTypes;
                    boolean z = true;
                    if (!(parameterTypes == null || parameterTypes.length == 0)) {
                        z = false;
                    }
                    if (!z) {
                        parameterHandlerArr[p] = parseParameter(p, this.parameterTypes[p], this.parameterAnnotations[p]);
                        if (parameterHandlerArr[p] instanceof ParameterHandler.DefaultHandler) {
                            if (parameterHandler != null) {
                                TypeUtils.methodError(this.method, "unspport duplicate default annotation");
                            }
                            parameterHandler = parameterHandlerArr[p];
                        }
                    }
                }
            }
            if (nonull && parameterHandler == null) {
                TypeUtils.methodError(this.method, "you must annotate at least one param with @Default if you want a default value");
            }
        }

        private final ParameterHandler<Object> parseParameter(int p, Type parameterType, Annotation[] annotations) {
            ParameterHandler<Object> result = null;
            if (annotations == null || annotations.length == 0) {
                return null;
            }
            Iterator<Annotation> iterateAnnotation = ArrayIteratorKt.iterator(annotations);
            while (iterateAnnotation.hasNext()) {
                Annotation annotation = iterateAnnotation.next();
                ParameterHandler<Object> handler = parseParameterAnnotation(p, parameterType, annotations, annotation);
                if (handler != null) {
                    if (result != null) {
                        throw TypeUtils.parameterError(this.method, p, "Multiple annotations found, only one allowed.");
                    }
                    result = handler;
                }
            }
            return result;
        }

        private final ParameterHandler<Object> parseParameterAnnotation(int p, Type parameterType, Annotation[] annotations, Annotation annotation) {
            if (annotation instanceof Default) {
                validateResolvableType(p, parameterType);
                return new ParameterHandler.DefaultHandler(this.method, p);
            }
            if (annotation instanceof Field2) {
                validateResolvableType(p, parameterType);
                return new ParameterHandler.FieldHandler(this.method, p, ((Field2) annotation).fieldName());
            }
            if (annotation instanceof QueryMap) {
                checkQueryMap(p, parameterType);
                return new ParameterHandler.QueryMapHandler(this.method, p);
            } else if (annotation instanceof QueryLike) {
                checkQueryMap(p, parameterType);
                return new ParameterHandler.QueryLikeHandler(this.method, p);
            } else {
                return this.ctrl.parseParamsHandler(this.method, p, parameterType, annotations, annotation);
            }
        }

        private final Pair<String, Boolean> parseMethodAnnotation() {
            String configText = "";
            int configType = -1;
            boolean nonull = false;
            Method method = this.method;
            Annotation[] annotation = this.methodAnnotations;
            int length = annotation.length;
            int i = 0;
            while (i < length) {
                Annotation mAnnotation = annotation[i];
                i++;
                if (mAnnotation instanceof ConfigKey) {
                    if (!StringsKt.isBlank(configText)) {
                        TypeUtils.methodError(method, "unsupport duplicate Key annotation");
                    }
                    configText = ((ConfigKey) mAnnotation).configId();
                    nonull = ((ConfigKey) mAnnotation).nonull();
                    configType = 0;
                }
            }
            if (StringsKt.isBlank(configText)) {
                configText = (String) this.ctrl.innerConfigInfo(method.getDeclaringClass()).getFirst();
            }
            if (StringsKt.isBlank(configText)) {
                throw new IllegalArgumentException("Key method annotation is required.");
            }
            ConfigTrace configTrace = this.ctrl.trace(configText);
            if (configType == -1 || configText.equals(this.ctrl.innerConfigInfo(method.getDeclaringClass()).getFirst())) {
                configType = ((Number) this.ctrl.innerConfigInfo(method.getDeclaringClass()).getSecond()).intValue();
            }
            if (configTrace.getConfigType() == 0) {
                if (configType > 0) {
                    configTrace.setConfigType(configType);
                } else {
                    configTrace.setConfigType(1);
                    this.ctrl.getLogger().log("MethodParams", "ConfigType类型未设置!....请检查Type类型参数设置! ");
                }
            } else if (configTrace.getConfigType() != configType) {
                Logger logger = this.ctrl.getLogger();
                StringBuilder append = new StringBuilder().append("@Config注解设置Type与Trace中的type类型不一致.ConfigTrace configType：").append(configTrace.getConfigType()).append("  Config configType：");
                append.append(configType);
                logger.log("MethodParams", append.toString());
            }
            return new Pair<>(configText, Boolean.valueOf(nonull));
        }

        private final void checkQueryMap(int p, Type type) {
            validateResolvableType(p, type);
            Class<?> rawMapType = TypeUtils.getRawType(type);
            if (!Map.class.isAssignableFrom(rawMapType)) {
                throw TypeUtils.parameterError(this.method, p, "@QueryMap or @QueryLike parameter type must be Map.");
            }
            Type mapType = TypeUtils.getSupertype(type, rawMapType, Map.class);
            if (!(mapType instanceof ParameterizedType)) {
                throw TypeUtils.parameterError(this.method, p, "Map must include generic types (e.g., Map<String, String>)");
            }
            Type mapKeyType = TypeUtils.getParameterUpperBound(0, (ParameterizedType) mapType);
            if (!Intrinsics.areEqual(String.class, mapKeyType)) {
                throw TypeUtils.parameterError(this.method, p, "@QueryMap or @QueryLike keys must be of type String: " + mapKeyType);
            }
        }

        private final void validateResolvableType(int p, Type type) {
            if (TypeUtils.hasUnresolvableType(type)) {
                throw TypeUtils.parameterError(this.method, p, "Parameter type must not include a type variable or wildcard: %s", type);
            }
        }
    }
}
