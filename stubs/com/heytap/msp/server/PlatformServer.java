/*
 * Stand-in for the service platform's server (outside server) on 127.0.0.1, on a free port,
 * started by whoever runs it (the platform tests); the client SDK finds it through the system
 * property "msp.api.url" (ApiUtil.PROP_API_URL). /api/sdk/config/global answers the client's
 * global config (valid 7200 s); /api/sdk/app/download the platform app's package info: its URL
 * (/msp.apk here, a few bytes that are not a real app) and its MD5, or the digest set with setMd5.
 * Every request is counted per path.
 */
package com.heytap.msp.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlatformServer implements AutoCloseable {
    /** The platform app's package as this server hands it out. */
    public static final byte[] PACKAGE = "not the platform app".getBytes(StandardCharsets.UTF_8);

    private final HttpServer server;
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private volatile String md5;

    public PlatformServer() throws IOException, NoSuchAlgorithmException {
        StringBuilder digest = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(PACKAGE)) digest.append(String.format("%02x", b));
        md5 = digest.toString();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/sdk/config/global", ex ->
                send(ex, "{\"code\":0,\"message\":\"ok\",\"data\":{\"expireIn\":7200}}".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/api/sdk/app/download", ex ->
                send(ex, ("{\"code\":0,\"message\":\"ok\",\"data\":{\"url\":\"" + getHost() + "/msp.apk\",\"md5\":\"" + md5 + "\"}}")
                        .getBytes(StandardCharsets.UTF_8)));
        server.createContext("/msp.apk", ex -> send(ex, PACKAGE));
        server.start();
    }

    /** http://127.0.0.1:port */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The package info names [md5] as the package's digest from now on. */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    private void send(HttpExchange ex, byte[] body) throws IOException {
        hits.computeIfAbsent(ex.getRequestURI().getPath(), k -> new AtomicInteger()).incrementAndGet();
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
