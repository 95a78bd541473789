package app.query.bean;

import app.annotation.ConfigKey;
import app.annotation.Default;
import app.annotation.Field2;
import app.annotation.QueryLike;
import app.annotation.QueryMap;
import app.proxy.ParameterHandler;
import app.core.cloud.config.util.TypeUtils;
import app.core.log.Logger;

import com.heytap.nearx.ralrivo.RalriVoCtrl;

import kotlin.Metadata;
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

@Metadata(d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\u0002\b\u000b\u0018\0 \u00122\u00020\u0001:\u0002\u0011\u0012B/\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0016\u0010\u0006\u001a\u0012\u0012\f\u0012\n\u0012\u0004\u0012\u00020\u0001\u0018\u00010\b\u0018\u00010\u0007\u00a2\u0006\u0002\u0010\tR\u0014\u0010\u0004\u001a\u00020\u0005X\u0080\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0014\u0010\u0002\u001a\u00020\u0003X\u0080\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR&\u0010\u0006\u001a\u0012\u0012\f\u0012\n\u0012\u0004\u0012\u00020\u0001\u0018\u00010\b\u0018\u00010\u0007X\u0080\u0004\u00a2\u0006\n\n\u0002\u0010\u0010\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0013", d2 = {"Lcom/heytap/nearx/ralrivo/bean/MethodParams;", "", "moduleId", "", "method", "Ljava/lang/reflect/Method;", "parameterHandlers", "", "Lcom/heytap/nearx/ralrivo/proxy/ParameterHandler;", "(Ljava/lang/String;Ljava/lang/reflect/Method;[Lcom/heytap/nearx/ralrivo/proxy/ParameterHandler;)V", "getMethod$com_heytap_nearx_ralrivo", "()Ljava/lang/reflect/Method;", "getModuleId$com_heytap_nearx_ralrivo", "()Ljava/lang/String;", "getParameterHandlers$com_heytap_nearx_ralrivo", "()[Lcom/heytap/nearx/ralrivo/proxy/ParameterHandler;", "[Lcom/heytap/nearx/ralrivo/proxy/ParameterHandler;", "Builder", "Companion", "com.heytap.nearx.ralrivo"}, k = 1, mv = {1, 7, 1}, xi = 48)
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

    @Metadata(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b\u00a8\u0006\t", d2 = {"Lcom/heytap/nearx/ralrivo/bean/MethodParams$Companion;", "", "()V", "parseAnnotations", "Lcom/heytap/nearx/ralrivo/bean/MethodParams;", "ccfit", "Lcom/heytap/nearx/ralrivo/RalriVoCtrl;", "method", "Ljava/lang/reflect/Method;", "com.heytap.nearx.ralrivo"}, k = 1, mv = {1, 7, 1}, xi = 48)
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

    @Metadata(d1 = "\0X\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0011\n\u0002\u0010\u001b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0010\u000b\n\u0002\b\u000b\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0006\u0010\u0013\u001a\u00020\u0014J\u0018\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u0011H\u0002J\u0014\u0010\u001a\u001a\u000e\u0012\u0004\u0012\u00020\u001c\u0012\u0004\u0012\u00020\u001d0\u001bH\u0002J5\u0010\u001e\u001a\n\u0012\u0004\u0012\u00020\u0001\u0018\u00010\u000e2\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u001f\u001a\u00020\u00112\u000e\u0010 \u001a\n\u0012\u0004\u0012\u00020\t\u0018\u00010\bH\u0002\u00a2\u0006\u0002\u0010!J;\u0010\"\u001a\n\u0012\u0004\u0012\u00020\u0001\u0018\u00010\u000e2\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u00112\f\u0010 \u001a\b\u0012\u0004\u0012\u00020\t0\b2\u0006\u0010#\u001a\u00020\tH\u0002\u00a2\u0006\u0002\u0010$J\u0010\u0010%\u001a\u00020\u00162\u0006\u0010&\u001a\u00020\u001dH\u0002J\u0018\u0010'\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u0011H\u0002R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\nR\u001c\u0010\u000b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\b0\bX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\fR \u0010\r\u001a\u0012\u0012\f\u0012\n\u0012\u0004\u0012\u00020\u0001\u0018\u00010\u000e\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\u000fR\u0016\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u00110\bX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0012\u00a8\u0006(", d2 = {"Lcom/heytap/nearx/ralrivo/bean/MethodParams$Builder;", "", "ccfit", "Lcom/heytap/nearx/ralrivo/RalriVoCtrl;", "method", "Ljava/lang/reflect/Method;", "(Lcom/heytap/nearx/ralrivo/RalriVoCtrl;Ljava/lang/reflect/Method;)V", "methodAnnotations", "", "", "[Ljava/lang/annotation/Annotation;", "parameterAnnotationsArray", "[[Ljava/lang/annotation/Annotation;", "parameterHandlers", "Lcom/heytap/nearx/ralrivo/proxy/ParameterHandler;", "[Lcom/heytap/nearx/ralrivo/proxy/ParameterHandler;", "parameterTypes", "Ljava/lang/reflect/Type;", "[Ljava/lang/reflect/Type;", "build", "Lcom/heytap/nearx/ralrivo/bean/MethodParams;", "checkAnnotationParamenter", "", "p", "", "type", "parseMethodAnnotation", "Lkotlin/Pair;", "", "", "parseParameter", "parameterType", "annotations", "(ILjava/lang/reflect/Type;[Ljava/lang/annotation/Annotation;)Lcom/heytap/nearx/ralrivo/proxy/ParameterHandler;", "parseParameterAnnotation", "annotation", "(ILjava/lang/reflect/Type;[Ljava/lang/annotation/Annotation;Ljava/lang/annotation/Annotation;)Lcom/heytap/nearx/ralrivo/proxy/ParameterHandler;", "parseParameterHandlerAnnotation", "nonull", "validateResolvableType", "com.heytap.nearx.ralrivo"}, k = 1, mv = {1, 7, 1}, xi = 48)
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
            ConfigTrace configTrace = this.ctrl.getConfigTrace(configText);
            if (configType == -1) {
                configType = ((Number) this.ctrl.innerConfigInfo(method.getDeclaringClass()).getSecond()).intValue();
            }
            if (configTrace.getConfigType() == 0) {
                if (configType > 0) {
                    configTrace.setConfigType(configType);
                } else {
                    configTrace.setConfigType(1);
                    Logger.logWithDefaults(this.ctrl.getLogger(), "MethodParams", "ConfigType类型未设置!....请检查Type类型参数设置! ", null, null, 12, null);
                }
            } else if (configTrace.getConfigType() != configType) {
                Logger logger = this.ctrl.getLogger();
                StringBuilder append = new StringBuilder().append("@Config注解设置Type与Trace中的type类型不一致.ConfigTrace configType：").append(configTrace.getConfigType()).append("  Config configType：");
                append.append(configType);
                Logger.logWithDefaults(logger, "MethodParams", append.toString(), null, null, 12, null);
            }
            return new Pair<>(configText, Boolean.valueOf(nonull));
        }

        private final void checkQueryMap(int p, Type type) {
            validateResolvableType(p, type);
            Class<?> rawMapType = TypeUtils.getRawType(type);
            if (!Map.class.isAssignableFrom(rawMapType)) {
                throw TypeUtils.parameterError(this.method, p, "@QueryMap or @QueryLike parameter type must be Map.");
            }
            Type mapType = TypeResolver.getSupertype(type, rawMapType, Map.class);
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
