/*
 * Looks up a service by type and returns null when none is available.
 */
package app.http.spi;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ServiceLocator {
    @Nullable
    <T> T getService(@NotNull Class<? extends T> type);
}
