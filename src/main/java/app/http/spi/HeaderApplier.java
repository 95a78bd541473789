/*
 * Applies headers for a URL, reading existing values through the given name lookup. A malformed
 * URL raises MalformedURLException.
 */
package app.http.spi;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import java.net.MalformedURLException;

public interface HeaderApplier {
    void applyHeaders(@NotNull String url, @NotNull Function1<? super String, String> headerGet) throws MalformedURLException;
}
