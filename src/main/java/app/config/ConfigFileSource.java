/*
 * Supplies an Observable of File that config consumers can subscribe to.
 */
package app.config;

import com.heytap.nearx.tangramconfig.observable.Observable;

import java.io.File;

public interface ConfigFileSource<E> {
    Observable<File> getFileObservable();
}
