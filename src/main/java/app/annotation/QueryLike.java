package app.annotation;

import kotlin.Metadata;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.Target;

@Target(allowedTargets = AnnotationTarget.VALUE_PARAMETER)
@Metadata(d1 = {"\0\n\n\u0002\u0018\u0002\n\u0002\u0010\u001b\n\0\b\u0087\u0002\u0018\u00002\u00020\u0001B\0\u00a8\u0006\u0002"}, d2 = {"Lcom/heytap/nearx/tangramconfig/anotation/QueryLike;", "", "com.heytap.nearx.tangramconfig"}, k = 1, mv = {1, 7, 1}, xi = 48)
@Retention(RetentionPolicy.RUNTIME)
@java.lang.annotation.Target({ElementType.PARAMETER})
@Documented
public @interface QueryLike {
}
