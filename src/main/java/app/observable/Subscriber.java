/*
 * Joins a value-receiving function that returns Unit with onError into one type.
 */
package app.observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface Subscriber<T> extends Function1<T, Unit>, OnErrorSubscriber {

}
