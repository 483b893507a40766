// Stand-in for the SDK host's live_server and clientlogfilemgr services, which can't be had. The
// RTMP server behind /live_server is Debian's nginx with its RTMP module (packages nginx and
// libnginx-mod-rtmp), run on 127.0.0.1 from a config written to a temp dir: it takes the pushed
// streams and records each one (class recording) as an FLV file under recordings(), which /live_server/record
// serves as the class's playback.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

public class LiveServer {
    private static final String NGINX = "/usr/sbin/nginx";
    private static final String RTMP_MODULE = "/usr/lib/nginx/modules/ngx_rtmp_module.so";
    /** Servers whose nginx runs: stopped when the JVM exits, so that none outlives its backend. */
    private static final Set<LiveServer> RUNNING = ConcurrentHashMap.newKeySet();

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> RUNNING.forEach(LiveServer::stop)));
    }

    /** The size a room was initialised with (lives/init). */
    public static final class Room {
        public String roomId;
        public int width, height, liveFormat;
    }

    /** What the SDK reported or uploaded, in arrival order. */
    public static final class Report {
        public String kind;
        public long uid;
        public JsonElement body;
        public String file;
    }

    public final Map<String, Room> rooms = new HashMap<>();
    public final List<Report> reports = new CopyOnWriteArrayList<>();
    private final LocalBackend backend;
    private Path dir;
    private Process nginx;
    private int rtmpPort;

    private LiveServer(LocalBackend backend) {
        this.backend = backend;
    }

    public static LiveServer install(LocalBackend b) {
        LiveServer live = new LiveServer(b);
        b.api("/live_server/lives/init", live::init);
        b.api("/live_server/lives/pushUrl", live::pushUrl);
        b.api("/clientlogfilemgr/report", live::report);
        b.api("/clientlogfilemgr/log/upload", live::upload);
        b.route("/live_server/record", live::serveRecording);
        return live;
    }

    /** A room's recording (nginx's FLV of what was pushed to it), or null when nothing was recorded. */
    public synchronized File recording(String roomId) {
        File f = dir == null || !roomId.matches("[\\w-]+") ? null : dir.resolve("record").resolve(roomId + ".flv").toFile();
        return f != null && f.length() > 0 ? f : null;
    }

    /** GET /live_server/record/ROOM.flv: the room's recording, the class's playback. */
    private void serveRecording(com.sun.net.httpserver.HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceAll(".*/", "");
        File f = name.endsWith(".flv") ? recording(name.substring(0, name.length() - 4)) : null;
        LocalBackend.log("GET " + ex.getRequestURI().getPath() + " -> " + (f == null ? 404 : 200));
        if (f == null) LocalBackend.send(ex, 404, "text/plain", "no recording".getBytes(StandardCharsets.UTF_8));
        else LocalBackend.send(ex, 200, "video/x-flv", Files.readAllBytes(f.toPath()));
    }

    private Object init(LocalBackend.Call c) throws IOException {
        JsonObject body = c.body();
        Room room = new Room();
        room.roomId = roomId(body.has("roomId") ? body.get("roomId").getAsString() : null);
        room.width = body.get("width").getAsInt();
        room.height = body.get("height").getAsInt();
        room.liveFormat = body.get("liveFormat").getAsInt();
        rooms.put(room.roomId, room);
        return true;
    }

    /** The room's RTMP push URL on this machine (a LiveEntry), starting the RTMP server on first use. */
    private Object pushUrl(LocalBackend.Call c) throws IOException {
        String roomId = roomId(c.query("roomId"));
        Room room = rooms.getOrDefault(roomId, new Room());
        JsonObject entry = new JsonObject();
        entry.addProperty("roomId", roomId);
        entry.addProperty("url", "rtmp://127.0.0.1:" + startRtmp() + "/live/" + roomId);
        entry.addProperty("width", room.width);
        entry.addProperty("height", room.height);
        return entry;
    }

    private static String roomId(String roomId) {
        if (roomId == null || !roomId.matches("[\\w-]+")) {
            throw new LocalBackend.Fail(400, "bad roomId");
        }
        return roomId;
    }

    /** report/frameData and report/callData: the call statistics, kept as sent. */
    private Object report(LocalBackend.Call c) throws IOException {
        Report r = new Report();
        r.kind = String.join("/", c.tail());
        r.body = JsonParser.parseString(new String(c.bytes(), StandardCharsets.UTF_8));
        reports.add(r);
        return "success";
    }

    /** log/upload: one packed log in the multipart part "log", stored as a file of the uid. */
    private Object upload(LocalBackend.Call c) throws IOException {
        for (LocalBackend.Part part : c.parts()) {
            if ("log".equals(part.name) && part.data.length > 0) {
                Report r = new Report();
                r.kind = "log";
                r.uid = Long.parseLong(c.query("uid"));
                r.file = backend.putFile(r.uid, part.filename, part.contentType, part.data);
                reports.add(r);
                return "success";
            }
        }
        throw new LocalBackend.Fail(400, "no log part");
    }

    /** The directory nginx records the pushed streams to (one FLV file per room), or null before the first push URL. */
    public synchronized File recordings() {
        return dir == null ? null : dir.resolve("record").toFile();
    }

    private synchronized int startRtmp() throws IOException {
        if (nginx != null) {
            return rtmpPort;
        }
        dir = Files.createTempDirectory("live-server");
        Files.createDirectories(dir.resolve("record"));
        try (ServerSocket free = new ServerSocket(0)) {
            rtmpPort = free.getLocalPort();
        }
        String conf = "load_module " + RTMP_MODULE + ";\n"
                + "daemon off;\nmaster_process off;\npid nginx.pid;\n"
                + "error_log error.log notice;\n"
                + "events { worker_connections 64; }\n"
                + "rtmp { server { listen 127.0.0.1:" + rtmpPort + ";\n"
                + "  application live { live on; record all; record_path " + dir.resolve("record") + "; } } }\n";
        Files.writeString(dir.resolve("nginx.conf"), conf);
        // The shell leaves a watcher that ends it once the pipe from this JVM closes, then becomes
        // nginx: so nginx ends with this JVM however that ends (an abort or kill runs no shutdown hook).
        nginx = new ProcessBuilder("/bin/sh", "-c", "exec 3<&0; (read x <&3; kill $$) & exec \"$@\"", "nginx",
                NGINX, "-p", dir + "/", "-c", dir.resolve("nginx.conf").toString(), "-e", dir.resolve("error.log").toString())
                .redirectErrorStream(true).redirectOutput(dir.resolve("nginx.out").toFile()).start();
        RUNNING.add(this);
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", rtmpPort), 100);
                LocalBackend.log("RTMP server (nginx) on 127.0.0.1:" + rtmpPort);
                return rtmpPort;
            } catch (IOException notYet) {
                if (!nginx.isAlive()) {
                    break;
                }
                sleep();
            }
        }
        Path errors = dir.resolve("error.log");
        String log = Files.readString(dir.resolve("nginx.out")) + (Files.exists(errors) ? Files.readString(errors) : "");
        stop();
        throw new IOException("nginx did not start: " + log);
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stops nginx and removes its temp dir, recordings included. */
    public synchronized void stop() {
        RUNNING.remove(this);
        if (nginx != null) {
            nginx.destroy();
            try {
                nginx.waitFor(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            nginx = null;
        }
        if (dir != null) {
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                LocalBackend.log("live server: " + e);
            }
            dir = null;
        }
    }
}
