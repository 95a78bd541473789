/*
 * Receives failures as a numeric code plus an accompanying Throwable.
 */
package app.config;

public interface ErrorListener<E> {

    void onError(int code, Throwable t);
}
