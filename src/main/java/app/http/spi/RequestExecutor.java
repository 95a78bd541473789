/*
 * Sends an HttpRequest and returns its HttpResponse. Transport failures surface as IOException.
 */
package app.http.spi;

import app.net.http.model.HttpRequest;
import app.net.http.model.HttpResponse;


import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public interface RequestExecutor {
    @NotNull
    HttpResponse execute(@NotNull HttpRequest request) throws IOException;
}
