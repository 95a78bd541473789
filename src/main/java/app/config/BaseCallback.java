/*
 * Abstract callback with empty default handlers for keys, item lists, single items and errors, so
 * subclasses override only the ones they need.
 */
package app.config;

import app.query.bean.FileObservableSource;

import java.util.List;

public abstract class BaseCallback<E> implements ErrorListener {

    public void onKey(String key, FileObservableSource source) {
    }

    public void onItems(List<E> item, FileObservableSource source) {
    }

    public void onItem(E item, FileObservableSource source) {
    }

    @Override
    public void onError(int code, Throwable t) {
    }
}
