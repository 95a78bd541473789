package cloudconfig.async;

import d.m2.v.l;
import d.v1;

/**
 * 接收结果(invoke)以及错误回调的观察者
 */
public interface Observer<T> extends l<T, v1>, ErrorHandler {


}
