/*
 * Stand-in for the app server (game list, download token, membership) on 127.0.0.1, on a free
 * port. It serves the games of its data file (games.json beside this file, or the file given),
 * each game's icon as a small PNG of the game's colour, and issues download tokens for the games
 * it knows. Membership answers come from its member table (members.json: one profile per level),
 * where putMember gives an account token a profile; other tokens are not signed in (300403).
 * Every request is counted per path, and the headers of the latest one kept. Started by whoever
 * runs it (the tests, the start command); the app finds it through the system property
 * testenv.appserver.url (TestEnv.appServerUrl, read by UrlHost in the test environment) or the
 * host's network action.
 */
package app.net.http.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class AppServer implements AutoCloseable {
    public static final File DEFAULT_DATA = new File("stubs/app/net/http/server/games.json");
    public static final File MEMBER_DATA = new File("stubs/app/net/http/server/members.json");

    private final HttpServer server;
    private final JsonArray games;
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> headers = new ConcurrentHashMap<>();
    private final AtomicInteger tokens = new AtomicInteger();
    private final JsonArray profiles;
    private final Map<String, JsonObject> members = new ConcurrentHashMap<>();

    public AppServer() throws IOException {
        this(DEFAULT_DATA);
    }

    public AppServer(File data) throws IOException {
        games = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        profiles = JsonParser.parseString(new String(Files.readAllBytes(MEMBER_DATA.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:port */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The account [token] belongs to a member with the table's profile of [level]. */
    public void putMember(String token, int level) {
        for (JsonElement e : profiles) {
            if (e.getAsJsonObject().get("userLevel").getAsInt() == level) {
                members.put(token, e.getAsJsonObject().deepCopy());
                return;
            }
        }
        throw new IllegalArgumentException("no member profile of level " + level);
    }

    public int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    /** The headers of the latest request on [path], names in lower case (empty before any). */
    public Map<String, String> headers(String path) {
        return headers.getOrDefault(path, Map.of());
    }

    /** The recommended-games answer as the server sends it. */
    public String gameListJson() {
        JsonArray list = new JsonArray();
        for (JsonElement e : games) {
            JsonObject g = e.getAsJsonObject();
            JsonObject app = new JsonObject();
            app.addProperty("appId", g.get("appId").getAsString());
            app.addProperty("appName", g.get("appName").getAsString());
            app.addProperty("pkgName", g.get("pkgName").getAsString());
            app.addProperty("appIconUrl", getHost() + "/icons/" + g.get("appId").getAsString() + ".png");
            list.add(app);
        }
        JsonObject t = new JsonObject();
        t.add("appList", list);
        JsonObject root = new JsonObject();
        root.add("t", t);
        return new Gson().toJson(root);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        Map<String, String> seen = new java.util.HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> seen.put(k.toLowerCase(java.util.Locale.ROOT), v.get(0)));
        headers.put(path, seen);
        String body = readBody(ex.getRequestBody());
        if (path.equals("/gesdk/folder/games")) {
            send(ex, 200, "application/json", gameListJson().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/gesdk/download/token")) {
            JsonObject req = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
            String pkg = req.has("pkgName") ? req.get("pkgName").getAsString() : null;
            if (find(pkg) == null) {
                send(ex, 404, "application/json", "{\"code\":404}".getBytes(StandardCharsets.UTF_8));
            } else {
                String json = "{\"t\":{\"token\":\"token-" + pkg + "-" + tokens.incrementAndGet() + "\"}}";
                send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.equals("/gesdk/ember/member")) {
            JsonObject member = members.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
            send(ex, 200, "application/json", new Gson().toJson(memberAnswer(member)).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/gesdk/ember/welfare/receive")) {
            JsonObject member = members.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
            JsonObject req = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
            JsonObject welfare = member == null || !member.has("welfare") ? null : member.getAsJsonObject("welfare");
            boolean received = welfare != null && req.has("welfareId")
                    && welfare.get("welfareId").getAsLong() == req.get("welfareId").getAsLong()
                    && welfare.get("welfareStatus").getAsInt() == 1;
            if (received) welfare.addProperty("welfareStatus", 2);
            String json = "{\"resultCode\":\"" + (received ? "300200" : "300400") + "\"}";
            send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/icons/") && path.endsWith(".png")) {
            String id = path.substring("/icons/".length(), path.length() - ".png".length());
            JsonObject game = null;
            for (JsonElement e : games) {
                if (e.getAsJsonObject().get("appId").getAsString().equals(id)) game = e.getAsJsonObject();
            }
            if (game == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "image/png", solidPng(48, Integer.parseInt(game.get("color").getAsString().substring(1), 16)));
            }
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static JsonObject memberAnswer(JsonObject member) {
        JsonObject root = new JsonObject();
        JsonObject t = new JsonObject();
        root.add("t", t);
        if (member == null) {
            root.addProperty("resultCode", "300403");
            JsonObject noLogin = new JsonObject();
            noLogin.addProperty("activityTitle", "Sign in to see your membership");
            t.add("noLoginInfo", noLogin);
            return root;
        }
        root.addProperty("resultCode", "300200");
        JsonObject user = new JsonObject();
        for (String key : new String[] {"userLevel", "levelName", "privilegeNum", "userPoints", "maxLevelPoints"}) {
            user.add(key, member.get(key));
        }
        t.add("userInfo", user);
        if (member.has("welfare")) t.add("entryNonVipAttractionDto", member.get("welfare"));
        JsonArray privileges = new JsonArray();
        if (member.has("privileges")) {
            int id = 1;
            for (JsonElement name : member.getAsJsonArray("privileges")) {
                JsonObject p = new JsonObject();
                p.addProperty("privilegeId", id++);
                p.add("name", name);
                privileges.add(p);
            }
        }
        t.add("privilegesInfo", privileges);
        return root;
    }

    private JsonObject find(String pkg) {
        for (JsonElement e : games) {
            if (e.getAsJsonObject().get("pkgName").getAsString().equals(pkg)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A size×size PNG of one RGB colour. */
    static byte[] solidPng(int size, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write((rgb >> 16) & 0xff);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, size);
        writeInt(ihdr, size);
        ihdr.write(new byte[] {8, 2, 0, 0, 0});
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
