/*
 * Declares a source that delivers values of T to a registered function callback.
 */
package cloudconfig.async;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * 可订阅的数据源
 */
public interface Subscribable<T> {

    void subscribe(@NotNull Function1<? super T,Unit> subscriber);

}
