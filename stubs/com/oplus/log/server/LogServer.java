/*
 * Stand-in for the log SDK's log server (outside server) on 127.0.0.1, on a free port, started by
 * whoever runs it (the log-upload tests); the SDK finds it through the system property
 * "com.oplus.log.server" (Logger.SERVER_PROPERTY). /usertrace/config answers a forced trace config
 * (trace id 42, open-ended) for the trace package set with setTracePkg; /usertrace/upload keeps
 * each upload ("query\nbody") and answers code 200; /usertrace/report keeps each report's query.
 */
package com.oplus.log.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogServer implements AutoCloseable {
    private final HttpServer server;
    private volatile String tracePkg;
    public final List<String> uploads = new CopyOnWriteArrayList<>();
    public final List<String> reports = new CopyOnWriteArrayList<>();

    public LogServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/usertrace/config", ex -> {
            try {
                JSONObject config = new JSONObject().put("traceId", 42L).put("imei", "").put("beginTime", 0L)
                        .put("endTime", 4102444800000L).put("force", 1).put("tracePkg", tracePkg)
                        .put("openId", "").put("registrationId", "");
                answer(ex, config.toString());
            } catch (Exception e) {
                ex.sendResponseHeaders(500, -1);
            }
        });
        server.createContext("/usertrace/upload", ex -> {
            uploads.add(ex.getRequestURI().getQuery() + "\n" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(ex, "{\"code\":200}");
        });
        server.createContext("/usertrace/report", ex -> {
            reports.add(ex.getRequestURI().getQuery());
            answer(ex, "");
        });
        server.start();
    }

    /** http://127.0.0.1:port */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The trace package that the trace config names from now on. */
    public void setTracePkg(String tracePkg) {
        this.tracePkg = tracePkg;
    }

    private static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
