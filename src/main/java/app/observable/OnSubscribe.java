/*
 * Declares a source that is handed a subscriber function to push values into.
 */
package app.observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

public interface OnSubscribe<T> {
    void call(@NotNull Function1<? super T, Unit> subscriber);
}
