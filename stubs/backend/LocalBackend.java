// Stand-in for the app's own backend, which cannot be had: a loopback HTTP server with in-memory state.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * The server: routing by path prefix, the app's envelope, the caller's uid from its ntoken, multipart bodies
 * and the /files store (with Range), and the H5 host's pages. The areas (Accounts, Schools, Lessons, Cloud, Telemetry)
 * add their routes.
 */
public final class LocalBackend {
    /** A raw handler: it writes the whole reply itself. */
    public interface Route {
        void handle(HttpExchange ex) throws IOException;
    }

    /** An enveloped handler: what it returns becomes "response"; it refuses by throwing {@link Fail}. */
    public interface Api {
        Object answer(Call c) throws IOException;
    }

    /** A refusal inside the envelope: responseHeader.status and msg, HTTP 200. */
    public static final class Fail extends RuntimeException {
        public final int status;
        /** What the refusal carries as "response" (null: none). */
        public Object response;

        public Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One part of a multipart body. */
    public static final class Part {
        public String name, filename, contentType;
        public byte[] data;
    }

    /** A stored file, served under /files/ID/NAME. */
    public static final class StoredFile {
        public String id, name, mime;
        public long owner, created = System.currentTimeMillis();
        public byte[] data;
    }

    public final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    public final JsonObject config;
    public final Accounts accounts;
    public final Schools schools;
    public final Lessons lessons;
    public final Cloud cloud;
    public final Telemetry telemetry;
    /** The SDK host stand-in (signal server, media relay) and the live server, once installed. */
    public SdkHost sdk;
    public LiveServer live;
    /** The chat groups' announcements, by group id. */
    public final Map<String, String> notices = Collections.synchronizedMap(new LinkedHashMap<>());

    private final TreeMap<String, Route> routes = new TreeMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private HttpServer server;
    private long nextId = 1000;

    private LocalBackend(JsonObject config) throws IOException {
        this.config = config;
        accounts = new Accounts(this);
        schools = new Schools(this);
        lessons = new Lessons(this);
        cloud = new Cloud(this);
        telemetry = new Telemetry(this);
        route("/files", this::serveFile);
        // The H5 host's pages (stubs/backend/h5, on the classpath); the browser sends the path before "#".
        route("/edu_im/inner", page("im.html"));
        route("/edu_h5/tools", page("tools.html"));
        route("/edu_h5/task", page("task.html"));
        route("/edu_h5", page("index.html"));
    }

    private static Route page(String file) {
        return ex -> {
            byte[] html;
            try (java.io.InputStream in = LocalBackend.class.getResourceAsStream("h5/" + file)) {
                html = in.readAllBytes();
            }
            log("GET " + ex.getRequestURI().getPath() + " -> 200 (" + file + ")");
            send(ex, 200, "text/html;charset=utf-8", html);
        };
    }

    public static LocalBackend start(String host, int port) throws IOException {
        return start(host, port, new JsonObject());
    }

    /** config: the start options and the --config file (see {@link #main}); a key missing takes its default. */
    public static LocalBackend start(String host, int port, JsonObject config) throws IOException {
        LocalBackend b = new LocalBackend(config);
        b.server = HttpServer.create(new InetSocketAddress(host, port), 0);
        b.server.createContext("/", b::dispatch);
        b.server.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "local-backend");
            t.setDaemon(true);
            return t;
        }));
        b.server.start();
        b.sdk = SdkHost.install(b);
        b.live = LiveServer.install(b);
        Classroom.install(b);
        log("backend listening on " + b.url());
        return b;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        cloud.stop();
        if (sdk != null) sdk.stop();
        if (live != null) live.stop();
    }

    /**
     * java backend.LocalBackend [--port 8080] [--config file.json] [--home-page-type 1]
     * The config file is one JSON object; its keys are listed in the README.
     */
    public static void main(String[] args) throws IOException {
        JsonObject config = new JsonObject();
        int port = 8080;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--config")) {
                JsonObject file = JsonParser.parseString(Files.readString(Paths.get(args[i + 1]))).getAsJsonObject();
                file.entrySet().forEach(e -> config.add(e.getKey(), e.getValue()));
            } else if (args[i].equals("--home-page-type")) config.addProperty("homePageType", Integer.parseInt(args[i + 1]));
            else throw new IllegalArgumentException("unknown option " + args[i]);
        }
        start("127.0.0.1", port, config);
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    synchronized long newId() {
        return ++nextId;
    }

    // ---- routing ----

    public synchronized void route(String prefix, Route r) {
        routes.put(prefix.endsWith("/") ? prefix.substring(0, prefix.length() - 1) : prefix, r);
    }

    public void api(String prefix, Api a) {
        String p = prefix.endsWith("/") ? prefix.substring(0, prefix.length() - 1) : prefix;
        route(p, ex -> {
            Call c = new Call(this, ex, p);
            Object response;
            try {
                synchronized (this) {
                    response = a.answer(c);
                }
            } catch (Fail f) {
                log(c.method + " " + c.path + " -> " + f.status + " " + f.getMessage());
                envelope(ex, f.status, f.getMessage(), f.response);
                return;
            }
            log(c.method + " " + c.path + " -> 200");
            envelope(ex, 200, "ok", response);
        });
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            // The app's local web pages (origin "null") call the server with fetch().
            ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
            if (ex.getRequestMethod().equals("OPTIONS")) {
                ex.getResponseHeaders().set("Access-Control-Allow-Methods", "GET, POST");
                ex.getResponseHeaders().set("Access-Control-Allow-Headers", "*");
                send(ex, 204, "text/plain", new byte[0]);
                return;
            }
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Route r = null;
            synchronized (this) {
                for (String p = path; r == null; p = p.substring(0, p.lastIndexOf('/'))) {
                    r = routes.get(p);
                    if (p.isEmpty()) break;
                }
            }
            if (r == null) {
                log(ex.getRequestMethod() + " " + path + " -> 404");
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                r.handle(ex);
            }
        } catch (RuntimeException | IOException e) {
            log(ex.getRequestURI() + " failed: " + e);
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    public static void send(HttpExchange ex, int httpStatus, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(httpStatus, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public void envelope(HttpExchange ex, int status, String msg, Object response) throws IOException {
        JsonObject header = new JsonObject();
        header.addProperty("status", status);
        header.addProperty("msg", msg);
        JsonObject all = new JsonObject();
        all.add("responseHeader", header);
        all.add("response", gson.toJsonTree(response));
        send(ex, 200, "application/json;charset=utf-8", gson.toJson(all).getBytes(StandardCharsets.UTF_8));
    }

    /** The caller's uid from its ntoken header (Fail 867 / 877 / 878 otherwise). */
    public long uid(HttpExchange ex) {
        return accounts.uidOf(ex.getRequestHeaders().getFirst("ntoken"));
    }

    // ---- one request ----

    public static final class Call {
        public final HttpExchange ex;
        public final String method, path;
        private final LocalBackend b;
        private final String prefix;
        private final Map<String, List<String>> query = new LinkedHashMap<>();
        private byte[] bytes;
        private JsonObject body;

        Call(LocalBackend b, HttpExchange ex, String prefix) {
            this.b = b;
            this.ex = ex;
            this.prefix = prefix;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                    query.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        public String query(String name) {
            List<String> v = query.get(name);
            return v == null ? null : v.get(0);
        }

        public List<String> queryAll(String name) {
            return query.getOrDefault(name, Collections.emptyList());
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public byte[] bytes() throws IOException {
            if (bytes == null) bytes = ex.getRequestBody().readAllBytes();
            return bytes;
        }

        public JsonObject body() throws IOException {
            if (body == null) {
                String text = new String(bytes(), StandardCharsets.UTF_8).trim();
                JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
                body = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            return body;
        }

        public long uid() {
            return b.uid(ex);
        }

        /** The path segments after the route's prefix, e.g. {sessionId}. */
        public List<String> tail() {
            String rest = path.length() > prefix.length() ? path.substring(prefix.length() + 1) : "";
            return rest.isEmpty() ? Collections.emptyList() : Arrays.asList(rest.split("/"));
        }

        public List<Part> parts() throws IOException {
            List<Part> out = new ArrayList<>();
            String type = header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) return out;
            byte[] delim = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
            byte[] all = bytes();
            int pos = indexOf(all, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') break;
                int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(all, delim, headEnd);
                if (headEnd < 0 || next < 0) break;
                Part p = new Part();
                for (String line : new String(all, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-type:")) p.contentType = line.substring(13).trim();
                    if (lower.startsWith("content-disposition:")) {
                        p.name = param(line, "name");
                        p.filename = param(line, "filename");
                    }
                }
                p.data = Arrays.copyOfRange(all, headEnd + 4, next - 2);
                out.add(p);
                pos = next;
            }
            return out;
        }

        private static String param(String line, String key) {
            for (String piece : line.split(";")) {
                String t = piece.trim();
                if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    // ---- files ----

    /** Stores a file and answers its path, "/files/ID/NAME" (prepend url() for a full URL). */
    public synchronized String putFile(long owner, String name, String mime, byte[] data) {
        StoredFile f = new StoredFile();
        f.id = String.valueOf(newId());
        f.name = name == null || name.isEmpty() ? "file" : name.replaceAll("[/\\\\?#]", "_");
        f.mime = mime == null ? "application/octet-stream" : mime;
        f.owner = owner;
        f.data = data;
        files.put(f.id, f);
        return "/files/" + f.id + "/" + f.name;
    }

    public synchronized StoredFile file(String id) {
        return files.get(id);
    }

    /** The stored file a "/files/ID/..." path or URL names, or null. */
    public StoredFile fileAt(String pathOrUrl) {
        int at = pathOrUrl == null ? -1 : pathOrUrl.indexOf("/files/");
        return at < 0 ? null : file(pathOrUrl.substring(at + 7).split("/")[0]);
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        StoredFile f = parts.length > 2 ? file(parts[2]) : null;
        if (f == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] se = range.substring(6).split("-", -1);
            long size = f.data.length;
            long from = se[0].isEmpty() ? size - Long.parseLong(se[1]) : Long.parseLong(se[0]);
            long to = se[0].isEmpty() || se[1].isEmpty() ? size - 1 : Math.min(size - 1, Long.parseLong(se[1]));
            if (from < 0 || from >= size || to < from) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            send(ex, 206, f.mime, Arrays.copyOfRange(f.data, (int) from, (int) to + 1));
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Type", f.mime);
            ex.sendResponseHeaders(200, -1);
            return;
        }
        send(ex, 200, f.mime, f.data);
    }
}
