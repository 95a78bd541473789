/*
 * Callback with a single method that receives one result of type T, which may be null.
 */
package app.callback;


import org.jetbrains.annotations.Nullable;

public interface DataCallback<T> {
    void onResult(@Nullable T result);
}
