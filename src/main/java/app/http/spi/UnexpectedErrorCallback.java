/*
 * Receives the message and throwable passed to reportUnexpectedError.
 */
package app.http.spi;


import org.jetbrains.annotations.NotNull;

public interface UnexpectedErrorCallback {
    void onUnexpectedError(@NotNull String msg, @NotNull Throwable throwable);
}
