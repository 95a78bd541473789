/*
 * Stand-in for the tracking SDK's collection server (outside server), on 127.0.0.1 over HTTPS,
 * started by whoever runs it (the tracking tests): a self-signed certificate made by the JDK's
 * keytool, which the JVM is told to trust (javax.net.ssl.trustStore). It checks each upload's sign
 * (SHA-256 hex of the sorted query, the body and the app secret), decrypts the body (AES/CBC with the
 * secret and the iv parameter, then gunzip), keeps the events and answers code 200; a bad sign gets
 * code 403; out of service, HTTP 503. The SDK finds it through its config (the GlobalDomain rows).
 */
package com.oplus.nearx.track.server;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves HTTPS on a free loopback port with a key pair that keystore() creates once per JVM
 * through keytool and also installs as the JVM's trust store, so clients in the same process
 * accept it. Each request's path is recorded, and while accepting is false the request gets HTTP
 * 503. Otherwise the server sorts the query parameters other than sign by name and joins them. It
 * appends the body and the secret, and the SHA-256 hex of the result must equal both the sign
 * parameter and the sign header, or the answer is code 403. The body is then AES/CBC-decrypted
 * with the secret's first 16 bytes (zero-padded when shorter) and the iv parameter, gunzipped and
 * read as a JSON array of events; any failure gives 400. Every answer but 503 is HTTP 200 with the
 * code in JSON.
 */
public final class CollectionServer implements AutoCloseable {
    private static final String PASSWORD = "changeit";
    private static File keystore;

    private final HttpsServer server;
    private final String secret;
    public final List<JSONObject> events = new ArrayList<>();
    public final List<String> paths = new ArrayList<>();
    public volatile int rejected;
    /** While false the server is out of service: it answers HTTP 503 and keeps nothing. */
    public volatile boolean accepting = true;

    public CollectionServer(String secret) throws Exception {
        this.secret = secret;
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore())) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public String host() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A self-signed certificate for 127.0.0.1, made once with the JDK's keytool and trusted by this JVM. */
    static synchronized File keystore() throws Exception {
        if (keystore == null) {
            File dir = Files.createTempDirectory("collection").toFile();
            File file = new File(dir, "server.p12");
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            keystore = file;
        }
        return keystore;
    }

    private static String sha256Hex(byte[] data) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(data)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> params = new TreeMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        int code;
        synchronized (this) {
            paths.add(exchange.getRequestURI().getPath());
            if (!accepting) {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            String sign = params.remove("sign");
            StringBuilder joined = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (joined.length() > 0) joined.append('&');
                joined.append(e.getKey()).append('=').append(e.getValue());
            }
            ByteArrayOutputStream signed = new ByteArrayOutputStream();
            signed.write(joined.toString().getBytes(StandardCharsets.UTF_8));
            signed.write(body);
            signed.write(secret.getBytes(StandardCharsets.UTF_8));
            String expected = sha256Hex(signed.toByteArray());
            if (!expected.equals(sign) || !expected.equals(exchange.getRequestHeaders().getFirst("sign"))) {
                rejected++;
                code = 403;
            } else {
                try {
                    byte[] key = new byte[16];
                    byte[] raw = secret.getBytes(StandardCharsets.UTF_8);
                    System.arraycopy(raw, 0, key, 0, Math.min(16, raw.length));
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                            new IvParameterSpec(Base64.decode(params.get("iv"), Base64.NO_WRAP)));
                    byte[] zipped = cipher.doFinal(body);
                    String json = new String(new GZIPInputStream(new java.io.ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8);
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) events.add(array.getJSONObject(i));
                    code = 200;
                } catch (Exception e) {
                    rejected++;
                    code = 400;
                }
            }
        }
        byte[] answer = ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public synchronized int eventCount() {
        return events.size();
    }

    public synchronized int requestCount() {
        return paths.size();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
