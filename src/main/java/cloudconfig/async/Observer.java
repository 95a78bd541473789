package cloudconfig.async;

import app.observable.OnErrorSubscriber;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * 接收结果(invoke)以及错误回调的观察者
 */
public interface Observer<T> extends Function1<T, Unit>, OnErrorSubscriber {


}
