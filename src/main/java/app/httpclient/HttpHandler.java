/*
 * Contract for serving a wrapped HTTP request, returning a result or throwing IOException.
 */
package app.httpclient;

import java.io.IOException;

public interface HttpHandler {
   HttpResult handle(RequestWrapper request) throws IOException;
}
