// A replacement of the app's server for tests and local runs: a small in-memory HTTP server answering the app's /api/v1/ calls.
package tech.torvotec.neighborhood.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes on the path after {@code /api/v1/}. Every reply is HTTP 200 with a JSON object computed
 * from the request and {@link #state()}. Files live under {@code /files/}.
 */
public class ReplacementServer {

    /** The area route classes, one line each. Each registers its routes and seeds its data. */
    static final List<Consumer<ReplacementServer>> AREAS = List.of(
            LoginRoutes::register,
            NoticeRoutes::register,
            DocumentRoutes::register,
            ProfileRoutes::register,
            VisitorsRoutes::register,
            SocietyRoutes::register,
            ComplaintRoutes::register,
            AdsRoutes::register,
            EventsRoutes::register,
            StartRoutes::register
    );

    public static final String API = "/api/v1/";
    public static final String FILES = "/files/";

    /** Handles one call; returns the reply object. */
    public interface Handler {
        JsonObject handle(Request r) throws Exception;
    }

    private record Route(boolean needsKey, Handler handler) {
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Path uploads;
    private final Map<String, Route> routes = new HashMap<>();
    private final JsonObject state = new JsonObject();
    private int nextId = 1000;

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        uploads = Files.createTempDirectory("replacement-server-files");
        http.createContext("/", this::exchange);
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static ReplacementServer start(int port) {
        try {
            ReplacementServer s = new ReplacementServer(port);
            s.reset();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the replacement server", e);
        }
    }

    public static void main(String[] args) {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        // The server's own thread keeps the process alive until it is killed.
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + API;
    }

    public void stop() {
        http.stop(0);
        try (var files = Files.list(uploads)) {
            for (Path p : (Iterable<Path>) files::iterator) Files.deleteIfExists(p);
            Files.deleteIfExists(uploads);
        } catch (IOException ignored) {
            // a temp dir left behind is harmless
        }
    }

    // ------------------------------------------------------------------ registration and state

    /** Drops all state and loads the seeds again (each area registers its routes and seeds). */
    public synchronized void reset() {
        new ArrayList<>(state.keySet()).forEach(state::remove);
        seed("base");
        AREAS.forEach(area -> area.accept(this));
    }

    public synchronized void route(String name, boolean needsKey, Handler h) {
        routes.put(routeName(name), new Route(needsKey, h));
    }

    /** All data, held in memory. Area code reads and changes it inside handlers. */
    public JsonObject state() {
        return state;
    }

    /**
     * Merges the classpath resource {@code /seed/<name>.json} into the state: arrays under an
     * existing key are appended, anything else is set. Ids at or above the seed's ids come from
     * {@link #nextId()}.
     */
    public synchronized void seed(String name) {
        InputStream in = ReplacementServer.class.getResourceAsStream("/seed/" + name + ".json");
        if (in == null) throw new IllegalStateException("no seed /seed/" + name + ".json");
        JsonObject seed;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            JsonElement old = state.get(e.getKey());
            if (old != null && old.isJsonArray() && e.getValue().isJsonArray()) {
                old.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
            } else {
                state.add(e.getKey(), e.getValue());
            }
        }
        nextId = Math.max(nextId, maxId(seed) + 1);
    }

    private static int maxId(JsonElement e) {
        int max = 0;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) max = Math.max(max, maxId(x));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                boolean idKey = m.getKey().equals("id") || m.getKey().endsWith("_id");
                if (idKey && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                    max = Math.max(max, v.getAsInt());
                } else {
                    max = Math.max(max, maxId(v));
                }
            }
        }
        return max;
    }

    // ------------------------------------------------------------------ helpers for area code

    public synchronized int nextId() {
        return nextId++;
    }

    public JsonObject ok() {
        return ok("OK");
    }

    public JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return o;
    }

    public JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    /**
     * Absolute URL of a file: {@code "a.png"} or {@code "/files/a.png"} become
     * {@code http://127.0.0.1:<port>/files/a.png}; absolute URLs and empty values pass unchanged.
     */
    public String fileUrl(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http://") || name.startsWith("https://")) {
            return name == null ? "" : name;
        }
        if (name.startsWith(FILES)) name = name.substring(FILES.length());
        return "http://127.0.0.1:" + port() + FILES + name;
    }

    /** Stores bytes as an uploaded file named {@code <new id>_<name>}; returns its absolute URL. */
    public String storeFile(String name, byte[] bytes) throws IOException {
        String stored = nextId() + "_" + name;
        Files.write(uploads.resolve(stored), bytes);
        return fileUrl(stored);
    }

    /** The array under {@code key} in the state, created empty if absent. */
    public JsonArray list(String key) {
        JsonElement e = state.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            state.add(key, e);
        }
        return e.getAsJsonArray();
    }

    /** The element of state list {@code key} whose {@code field} equals {@code value} (compared as text), or null. */
    public JsonObject find(String key, String field, Object value) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    public JsonObject memberById(Object id) {
        return find("members", "id", id);
    }

    public JsonObject societyById(Object id) {
        return find("societies", "id", id);
    }

    /** The society of a member (by its {@code society_id}), or null. */
    public JsonObject societyOf(JsonObject member) {
        return member == null ? null : societyById(str(member, "society_id"));
    }

    /** A field as text: "" when absent or JSON null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Now as {@code yyyy-MM-dd HH:mm:ss} (sorts as text; the app's lenient hh parser reads it). */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Sorts objects newest first by a text timestamp field, then by id. */
    public static JsonArray newestFirst(List<JsonObject> items, String field) {
        items.sort(Comparator.comparing((JsonObject o) -> str(o, field))
                .thenComparing(o -> o.has("id") ? o.get("id").getAsInt() : 0).reversed());
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    // ------------------------------------------------------------------ HTTP

    /** One call as the handlers see it. */
    public static class Request {
        private final HttpExchange ex;
        private final String rest;
        private final Map<String, String> query = new HashMap<>();
        private JsonObject body = new JsonObject();
        private final Map<String, String> files = new HashMap<>();
        private JsonObject member;

        Request(HttpExchange ex, String rest) {
            this.ex = ex;
            this.rest = rest;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    query.put(decodeQuery(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decodeQuery(pair.substring(eq + 1)));
                }
            }
        }

        /** The path after the route's first segment, e.g. "7" for {@code getSocietyByCity/7}; "" if none. */
        public String rest() {
            return rest;
        }

        public String query(String name) {
            return query.get(name);
        }

        /** The JSON body, or the text fields of a multipart body; never null. */
        public JsonObject body() {
            return body;
        }

        /** A body field as text, else the query parameter, else "". */
        public String text(String name) {
            String v = str(body, name);
            return v.isEmpty() && query.containsKey(name) ? query.get(name) : v;
        }

        /** Multipart file parts: field name to the absolute URL of the stored file. */
        public Map<String, String> files() {
            return files;
        }

        /** The member whose api key came in the {@code apikey} header, or null. */
        public JsonObject member() {
            return member;
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public String method() {
            return ex.getRequestMethod();
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith(API)) {
                JsonObject reply;
                try {
                    reply = call(ex, path.substring(API.length()));
                } catch (Exception e) {
                    reply = fail("Server error: " + e);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(FILES)) {
                serveFile(ex, decode(path.substring(FILES.length())));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private JsonObject call(HttpExchange ex, String rawRoute) throws Exception {
        String name = routeName(rawRoute);
        String rest = "";
        int slash = name.indexOf('/');
        if (slash >= 0) {
            rest = name.substring(slash + 1);
            name = name.substring(0, slash);
        }
        byte[] data = ex.getRequestBody().readAllBytes();
        synchronized (this) {
            Route route = routes.get(name);
            if (route == null) return fail("Unknown call: " + name);
            Request r = new Request(ex, rest);
            String key = r.header("apikey");
            r.member = key == null || key.isBlank() ? null : find("members", "apikey", key.trim());
            if (route.needsKey && r.member == null) return fail("Invalid api key");
            String type = r.header("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(data, boundary(type), r);
            } else {
                r.body = parseJson(new String(data, StandardCharsets.UTF_8));
            }
            return route.handler.handle(r);
        }
    }

    /** Drops trailing whitespace and {@code %20}, then decodes. */
    private static String routeName(String raw) {
        String s = raw;
        while (true) {
            String t = s.stripTrailing();
            if (t.endsWith("%20")) t = t.substring(0, t.length() - 3);
            if (t.equals(s)) break;
            s = t;
        }
        return decode(s).strip();
    }

    private static JsonObject parseJson(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        return m.find() ? m.group(1) : "";
    }

    private static final Pattern FIELD = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private void parseMultipart(byte[] data, String boundary, Request r) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            start += 2;
            int next = indexOf(data, delim, start);
            int headEnd = indexOf(data, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            int from = headEnd + 4;
            int to = Math.max(from, next - 2);
            Matcher field = FIELD.matcher(head.replace("\r\n", ";"));
            Matcher file = FILENAME.matcher(head);
            if (field.find()) {
                if (file.find()) {
                    String stored = nextId() + "_" + (file.group(1).isEmpty() ? "upload.bin"
                            : file.group(1).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_"));
                    Files.write(uploads.resolve(stored), java.util.Arrays.copyOfRange(data, from, to));
                    r.files.put(field.group(1), fileUrl(stored));
                } else {
                    r.body.addProperty(field.group(1), new String(data, from, to - from, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = null;
        if (!name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.startsWith(".")) {
            Path p = uploads.resolve(name);
            if (Files.isRegularFile(p)) {
                bytes = Files.readAllBytes(p);
            } else {
                try (InputStream in = ReplacementServer.class.getResourceAsStream(FILES + name)) {
                    if (in != null) bytes = in.readAllBytes();
                }
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = URLConnection.guessContentTypeFromName(name);
            send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Path decoding: '+' stays '+'. */
    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String decodeQuery(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
