/*
 * Non-generic counterpart of ConfigFileSource that exposes an Observable of config files.
 */
package app.config;

import com.heytap.nearx.tangramconfig.observable.Observable;

import java.io.File;

public interface FileSource {
    Observable<File> getFileObservable();
}
