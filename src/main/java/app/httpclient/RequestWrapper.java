/*
 * Gives an HttpRequest a narrow read-only view for HttpHandler implementations: its configs,
 * header, params and URL. Each getter delegates to the wrapped request on every call and returns
 * whatever that request returns.
 */
package app.httpclient;

import app.net.http.model.HttpRequest;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public final class RequestWrapper {
   private final HttpRequest request;

   public RequestWrapper(@NotNull HttpRequest request) {
      // Fails fast on null so that no getter can dereference a missing request.
      Intrinsics.checkNotNullParameter(request, "request");
      this.request = request;
   }

   @NotNull
   public final Map<String, Object> getConfigs() {
      return this.request.getConfigs();
   }

   @NotNull
   public final Map<String, String> getHeader() {
      return this.request.getHeader();
   }

   @NotNull
   public final Map<String, String> getParams() {
      return this.request.getParams();
   }

   @NotNull
   public final String getUrl() {
      return this.request.getUrl();
   }
}
