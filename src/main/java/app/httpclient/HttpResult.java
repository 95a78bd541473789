/*
 * Holds the host handler's reply to one request (status code, headers and body) and converts it
 * into the HttpResponse model that the rest of the network code reads.
 */
package app.httpclient;

import app.net.http.model.HttpResponse;

import java.util.Map;

/** What the host's HttpHandler returns for one request. */
public final class HttpResult {
   private final int code;
   private final Map<String, String> headers;
   private final String body;

   public HttpResult(int code, Map<String, String> headers, String body) {
      this.code = code;
      this.headers = headers;
      this.body = body;
   }

   public HttpResponse toResponse() {
      return new HttpResponse(code, headers, body);
   }
}
