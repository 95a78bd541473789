/*
 * Supplies header names and values to add for a given URL.
 */
package app.http.spi;


import org.jetbrains.annotations.NotNull;

import java.util.Map;

public interface HeaderProvider {
    @NotNull
    Map<String, String> getHeaders(@NotNull String url);
}
