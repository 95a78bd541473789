/*
 * Declares one no-argument dispose call for objects that can be released.
 */
package app.observable;

public interface Disposable {
    void dispose();
}
