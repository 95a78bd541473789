/*
 * Receives an event together with a service locator and any extra arguments.
 */
package app.http.spi;

import com.heytap.common.Event;


import org.jetbrains.annotations.NotNull;

public interface EventHandler {
    void onEvent(@NotNull Event event, @NotNull ServiceLocator call, @NotNull Object... obj);
}
