// Stand-in server (JDK HttpServer) for the servers the app talks to. StubServer.start(port) serves on loopback and
// returns the base URL; handlers are registered by path (register). The wallpaper API answers from the data files in
// stubs/data/wallpaper (filter, paging and search computed here). A PUT (an OSS object upload) is kept and served at its path.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class StubServer {
    /** A handler gets the query and form parameters and returns the JSON body. */
    public interface Handler extends Function<Map<String, String>, Object> { }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    /** The paths asked for, in order (tests read it). */
    public static final java.util.List<String> REQUESTS = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final Gson GSON = new Gson();
    /** The bodies PUT, by path. */
    private static final Map<String, byte[]> PUT = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** stubs/data, or the folder the system property stub.data names. */
    public static Path dataDir() {
        return Paths.get(System.getProperty("stub.data", Paths.get("stubs", "data").toAbsolutePath().toString()));
    }

    public static void register(String path, Handler handler) { HANDLERS.put(path, handler); }

    public static Handler handler(String path) { return HANDLERS.get(path); }

    /** Starts the server once (port 0 = a free port) and returns its base URL, e.g. http://127.0.0.1:1234/. */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            WallpaperApi.register();
            ThemeApi.register();
            ThemePages.register();
            UserApi.register();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StubServer::serve);
            server.start();
        }
        return baseUrl();
    }

    static String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        REQUESTS.add(path);
        if (ex.getRequestMethod().equals("PUT")) { PUT.put(path, ex.getRequestBody().readAllBytes()); ex.sendResponseHeaders(200, -1); ex.close(); return; }
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Handler handler = HANDLERS.get(path);
        if (handler == null && path.startsWith("img/")) handler = p -> { byte[] b = PUT.getOrDefault(path, readBytes(path)); return b != null ? b : ThemeApi.placeholder(path); };
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Object result = handler == null ? null : handler.apply(params);
            if (result == null) { status = 404; body = "{}".getBytes(StandardCharsets.UTF_8); }
            else if (result instanceof byte[]) { body = (byte[]) result; type = "image/png"; }
            else body = (result instanceof String ? (String) result : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
            if (result instanceof String && ((String) result).startsWith("<")) type = "text/html; charset=utf-8";
        } catch (RuntimeException e) {
            status = 500;
            body = GSON.toJson(Map.of("code", "500", "msg", String.valueOf(e.getMessage()))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty() || raw.startsWith("{")) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The bytes of a file under dataDir(), or null when there is none. */
    public static byte[] readBytes(String relative) {
        try {
            Path p = dataDir().resolve(relative).normalize();
            return p.startsWith(dataDir()) && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads a JSON data file under dataDir(); "${base}" in it stands for this server's base URL. */
    public static JsonElement readJson(String relative) {
        try {
            String text = Files.readString(dataDir().resolve(relative), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("${base}", "http://127.0.0.1:" + server.getAddress().getPort() + "/"));
        } catch (IOException e) {
            throw new IllegalStateException("no data file " + relative, e);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("msg", "");
        o.add("data", data == null ? new JsonArray() : data);
        return o;
    }
}
