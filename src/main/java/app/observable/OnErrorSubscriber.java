package app.observable;

import org.jetbrains.annotations.NotNull;

/**
 * A single-method contract, so a lambda can serve as the error handler.
 */
public interface OnErrorSubscriber {
    /**
     * @param e error info
     */
    void onError(@NotNull Throwable e);
}
