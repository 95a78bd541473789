package cloudconfig.async;

import d.m2.v.l;
import d.v1;

import h.b.a.d_2;

/**
 * 可订阅的数据源
 */
public interface Subscribable<T> {

    /**
     * The subscriber may accept any supertype of T.
     */
    void subscribe(@d_2 l<? super T,v1> subscriber);

}
