// Stand-in for the app's own backend, which cannot be had: the cloud drive, its upload check and STS, the
// OSS multipart operations the upload SDK sends (path style, on a loopback listener of its own), and coursewares
// (a PDF's pages rendered to images by PDFBox).
package backend;

import static backend.Accounts.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/** Coursewares (uploaded files), each user's cloud drive, and the uploads in flight. */
public final class Cloud {
    static final String BUCKET = "cylania-cloud";
    static final long MB = 1024 * 1024;
    static final java.time.format.DateTimeFormatter ISO =
            java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC);

    /** An uploaded file as the app opens it. */
    public static final class Courseware {
        public String id, name, fileType, url, sha1;
        public long owner, size, created = System.currentTimeMillis();
        public int workType;
        public String schoolId;
        /** A document's pages as images (the class's courseware window shows them). */
        public List<String> pages = new ArrayList<>();
    }

    /** One entry of a user's cloud drive. */
    public static final class Entry {
        public String id, coursewareId;
        public long owner, created = System.currentTimeMillis();
    }

    private static final class Upload {
        String key;
        long uid;
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();
    }

    private final LocalBackend b;
    private final Map<String, Courseware> coursewares = new LinkedHashMap<>();
    private final Map<String, Entry> drive = new LinkedHashMap<>();
    /** objectFilename -> what the upload check was told (owner, filename, fileType, sha1, workType, schoolId). */
    private final Map<String, JsonObject> expected = new LinkedHashMap<>();
    /** STS security token -> uid. */
    private final Map<String, Long> stsTokens = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private ServerSocket ossSocket;

    Cloud(LocalBackend b) throws IOException {
        this.b = b;
        startOss();
        b.api("/edu_netdisk/file/v2/getObjectInfoWithCheck", c -> {
            Accounts.User u = b.accounts.me(c);
            JsonObject q = c.body();
            int workType = q.has("workType") && !q.get("workType").isJsonNull() ? q.get("workType").getAsInt() : 0;
            long used = 0;
            for (Courseware w : coursewares.values()) if (w.owner == u.uid) used += w.size;
            JsonArray out = new JsonArray();
            for (JsonElement e : q.has("list") ? q.getAsJsonArray("list") : new JsonArray()) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                long size = f.has("fileSize") ? f.get("fileSize").getAsLong() : 0;
                Integer error = size > limit("maxFileMB") * MB ? Integer.valueOf(705)
                        : used + size > limit("cloudMB") * MB ? Integer.valueOf(706) : null;
                String ext = str(f, "fileType") == null ? "" : str(f, "fileType");
                String object = UUID.randomUUID() + (ext.isEmpty() ? "" : "." + ext);
                f.addProperty("allowUpload", error == null);
                f.addProperty("errorCode", error);
                f.addProperty("maxFileSize", limit("maxFileMB"));
                f.addProperty("objectFilename", object);
                f.add("callback", callback());
                if (error == null) {
                    JsonObject meta = f.deepCopy();
                    meta.addProperty("owner", u.uid);
                    meta.addProperty("workType", workType);
                    meta.addProperty("schoolId", str(q, "schoolId") == null ? u.schoolId : str(q, "schoolId"));
                    expected.put(object, meta);
                    used += size;
                }
                out.add(f);
            }
            return out;
        });
        b.api("/edu_netdisk/file/getSts", c -> {
            long uid = c.uid();
            String token = b.accounts.hex(16);
            stsTokens.put(token, uid);
            JsonObject r = new JsonObject();
            r.addProperty("region", "local");
            r.addProperty("endpoint", ossEndpoint());
            r.addProperty("regionAlternate", "local");
            r.addProperty("endpointAlternate", ossEndpoint());
            r.addProperty("bucket", BUCKET);
            r.addProperty("accessKeyId", "local-" + uid);
            r.addProperty("accessKeySecret", b.accounts.hex(16));
            r.addProperty("securityToken", token);
            r.addProperty("objectPath", "cloud/" + uid + "/");
            r.add("callback", callback());
            return r;
        });
        b.api("/edu_netdisk/coursewares/saveToMyCloudDisk", c -> {
            long uid = c.uid();
            Courseware w = coursewares.get(str(c.body(), "coursewareId"));
            if (w == null) throw new LocalBackend.Fail(404, "No such file");
            for (Entry e : drive.values()) if (e.owner == uid && e.coursewareId.equals(w.id)) return true;
            addToDrive(uid, w);
            return true;
        });
        b.api("/edu_netdisk/coursewares", c -> {
            long uid = c.uid();
            Courseware w = c.tail().isEmpty() ? null : coursewares.get(c.tail().get(0));
            if (w == null) throw new LocalBackend.Fail(404, "No such file");
            b.lessons.opened(uid, w.id);
            boolean image = isImage(w);
            JsonObject r = new JsonObject();
            r.addProperty("convertedType", w.fileType);
            JsonArray imgs = new JsonArray();
            if (image) imgs.add(w.url);
            else w.pages.forEach(imgs::add);
            r.add("imgUrls", imgs);
            r.addProperty("md5", w.sha1);
            r.addProperty("name", w.name);
            r.addProperty("previewWidth", 0);
            r.addProperty("previewHeigth", 0);
            r.addProperty("resourceUrl", w.url);
            r.addProperty("size", w.size);
            r.addProperty("urlExpireTime", System.currentTimeMillis() + 24 * 3600_000L);
            r.addProperty("m3u8Url", "");
            r.addProperty("playMode", image ? 1 : 0);
            r.addProperty("exportCourseware", 1);
            return r;
        });
        b.api("/edu_netdisk/courseware/v2/listThumbnail", c -> {
            c.uid();
            Courseware w = coursewares.get(c.query("coursewareId"));
            if (w == null) throw new LocalBackend.Fail(404, "No such file");
            JsonArray out = new JsonArray();
            if (isImage(w)) {
                JsonObject t = new JsonObject();
                t.addProperty("imageUrl", w.url);
                t.addProperty("index", 1);
                out.add(t);
            }
            return out;
        });
        b.api("/edu_netdisk/file/myFiles", c -> {
            long uid = c.uid();
            List<JsonObject> out = new ArrayList<>();
            for (Entry e : drive.values()) {
                Courseware w = coursewares.get(e.coursewareId);
                if (e.owner != uid || w == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", e.id);
                o.addProperty("coursewareId", w.id);
                o.addProperty("name", w.name);
                o.addProperty("fileType", w.fileType);
                o.addProperty("size", w.size);
                o.addProperty("url", w.url.substring(b.url().length()));
                o.addProperty("createTime", e.created);
                out.add(0, o);
            }
            return out;
        });
        b.api("/edu_work/work/findImageCompressParams", c -> {
            c.uid();
            return b.schools.conf("imageCompress", "[{\"maxSize\":2097152,\"minSize\":204800,\"quality\":0.8}]");
        });
    }

    public Courseware courseware(String id) {
        synchronized (b) {
            return coursewares.get(id);
        }
    }

    private static boolean isImage(Courseware w) {
        return w.fileType.matches("(?i)png|jpe?g|gif|bmp|webp");
    }

    private int limit(String key) {
        JsonObject p = b.schools.conf("plan", "{}").getAsJsonObject();
        return p.has(key) ? p.get(key).getAsInt() : key.equals("maxFileMB") ? 100 : 1024;
    }

    private JsonObject callback() {
        JsonObject cb = new JsonObject();
        cb.addProperty("url", b.url() + "/edu_netdisk/file/ossCallback");
        cb.addProperty("body", "bucket=${bucket}&object=${object}&size=${size}");
        cb.addProperty("contentType", "application/x-www-form-urlencoded");
        cb.add("customValue", new JsonObject());
        return cb;
    }

    private void addToDrive(long uid, Courseware w) {
        Entry e = new Entry();
        e.id = String.valueOf(b.newId());
        e.coursewareId = w.id;
        e.owner = uid;
        drive.put(e.id, e);
    }

    // ---- OSS (InitiateMultipartUpload, UploadPart, ListParts, CompleteMultipartUpload, AbortMultipartUpload) ----
    // Its own loopback listener: the upload SDK reads reply headers by their exact names ("Content-Type",
    // "ETag"), which the JDK server would send as "Content-type" and "Etag".

    private static final class Reply {
        int status = 200;
        String type = "application/xml", etag;
        byte[] body = new byte[0];
    }

    private void startOss() throws IOException {
        ossSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!ossSocket.isClosed()) {
                try {
                    Socket s = ossSocket.accept();
                    Thread t = new Thread(() -> serveOss(s), "local-oss");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "local-oss-accept");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() {
        try {
            ossSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    String ossEndpoint() {
        return "http://127.0.0.1:" + ossSocket.getLocalPort();
    }

    private void serveOss(Socket s) {
        try (s; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = s.getOutputStream()) {
            for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                String[] request = line.split(" ");
                Map<String, String> h = new LinkedHashMap<>();
                for (String l; !(l = readLine(in)).isEmpty(); ) {
                    h.put(l.substring(0, l.indexOf(':')).trim().toLowerCase(), l.substring(l.indexOf(':') + 1).trim());
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
                    for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) body.write(in.readNBytes(n));
                    readLine(in);
                } else {
                    body.write(in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0"))));
                }
                URI uri = URI.create(request[1]);
                Reply r = oss(request[0], uri.getPath(), uri.getRawQuery(), h, body.toByteArray());
                LocalBackend.log("OSS " + request[0] + " " + uri.getPath() + " -> " + r.status);
                StringBuilder head = new StringBuilder("HTTP/1.1 " + r.status + (r.status < 300 ? " OK" : " Error") + "\r\n");
                head.append("Content-Type: ").append(r.type).append("\r\nContent-Length: ").append(r.body.length)
                        .append("\r\nx-oss-request-id: local").append(r.etag == null ? "" : "\r\nETag: " + r.etag).append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                out.write(r.body);
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            LocalBackend.log("OSS connection closed: " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return sb.length() == 0 ? null : sb.toString();
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    private Reply oss(String method, String path, String rawQuery, Map<String, String> headers, byte[] body) throws IOException {
        String key = path.replaceAll("/+", "/").replaceFirst("^/" + BUCKET + "/?", "");
        Map<String, String> q = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String p : rawQuery.split("&")) {
                int eq = p.indexOf('=');
                q.put(eq < 0 ? p : p.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Reply r = new Reply();
        String xml;
        synchronized (b) {
            Long uid = stsTokens.get(headers.get("x-oss-security-token"));
            // Only the STS security token header is checked here; the request's signature is never
            // verified, unlike OSS, which rejects a request whose signature does not match.
            if (uid == null || !path.startsWith("/" + BUCKET + "/")) return ossError(403, "InvalidAccessKeyId", "The security token is not valid");
            Upload up = q.containsKey("uploadId") ? uploads.get(q.get("uploadId")) : null;
            if (q.containsKey("uploadId") && (up == null || !up.key.equals(key) || up.uid != uid)) {
                return ossError(404, "NoSuchUpload", "The upload does not exist");
            }
            if (method.equals("POST") && q.containsKey("uploads")) {
                up = new Upload();
                up.key = key;
                up.uid = uid;
                String id = b.accounts.hex(16);
                uploads.put(id, up);
                xml = "<InitiateMultipartUploadResult><Bucket>" + BUCKET + "</Bucket><Key>" + esc(key) + "</Key><UploadId>" + id
                        + "</UploadId></InitiateMultipartUploadResult>";
            } else if (method.equals("PUT") && up != null && q.containsKey("partNumber")) {
                up.parts.put(Integer.parseInt(q.get("partNumber")), body);
                r.etag = etag(body);
                return r;
            } else if (method.equals("GET") && up != null) {
                // Every part goes into one reply with IsTruncated always false, while OSS pages
                // ListParts by max-parts and part-number-marker.
                StringBuilder sb = new StringBuilder("<ListPartsResult><Bucket>" + BUCKET + "</Bucket><Key>" + esc(key) + "</Key><UploadId>"
                        + q.get("uploadId") + "</UploadId><IsTruncated>false</IsTruncated>");
                up.parts.forEach((n, data) -> sb.append("<Part><PartNumber>").append(n).append("</PartNumber><LastModified>")
                        .append(ISO.format(Instant.now())).append("</LastModified><ETag>").append(etag(data)).append("</ETag><Size>")
                        .append(data.length).append("</Size></Part>"));
                xml = sb.append("</ListPartsResult>").toString();
            } else if (method.equals("DELETE") && up != null) {
                uploads.remove(q.get("uploadId"));
                r.status = 204;
                return r;
            } else if (method.equals("POST") && up != null) {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                // Only the PartNumber values are read from the completion body. Their ETags are
                // not compared, and part order and part sizes go unchecked, whereas OSS answers
                // such bodies with InvalidPart, InvalidPartOrder or EntityTooSmall.
                Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(new String(body, StandardCharsets.UTF_8));
                while (m.find()) {
                    byte[] part = up.parts.get(Integer.parseInt(m.group(1)));
                    if (part == null) return ossError(400, "InvalidPart", "Part " + m.group(1) + " was not uploaded");
                    all.write(part);
                }
                uploads.remove(q.get("uploadId"));
                JsonObject answer = complete(up, all.toByteArray());
                // With an x-oss-callback header, nothing is posted to the callback URL. The answer
                // that complete builds is returned directly as the reply, while OSS posts to the
                // callback server and relays that server's answer.
                if (headers.get("x-oss-callback") != null) {
                    r.type = "application/json";
                    r.body = b.gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                    return r;
                }
                // This ETag is the MD5 of the whole object, unlike OSS, where the ETag of an
                // object made by multipart upload is not the MD5 of its content.
                xml = "<CompleteMultipartUploadResult><Location>" + ossEndpoint() + "/" + BUCKET + "/" + esc(key) + "</Location><Bucket>"
                        + BUCKET + "</Bucket><Key>" + esc(key) + "</Key><ETag>" + etag(all.toByteArray()) + "</ETag></CompleteMultipartUploadResult>";
            } else {
                // Any other request, a plain PutObject among them, is refused with 400, while OSS
                // serves it.
                return ossError(400, "InvalidRequest", "This operation is not offered");
            }
        }
        r.body = xml.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /** Files the finished object: a courseware in the owner's cloud (or homework); answers what the upload callback would. */
    private JsonObject complete(Upload up, byte[] data) {
        String object = up.key.substring(up.key.lastIndexOf('/') + 1);
        JsonObject meta = expected.remove(object);
        Courseware w = new Courseware();
        w.id = String.valueOf(b.newId());
        w.owner = up.uid;
        w.name = meta != null && str(meta, "filename") != null ? str(meta, "filename") : object;
        w.fileType = meta != null && str(meta, "fileType") != null ? str(meta, "fileType") : "";
        w.sha1 = meta != null && str(meta, "sha1") != null ? str(meta, "sha1") : "";
        w.workType = meta != null ? meta.get("workType").getAsInt() : 0;
        w.schoolId = meta != null ? str(meta, "schoolId") : "";
        w.size = data.length;
        w.url = b.url() + b.putFile(up.uid, w.name, mime(w.fileType), data);
        if (w.fileType.equalsIgnoreCase("pdf")) w.pages = pages(up.uid, w.name, data);
        coursewares.put(w.id, w);
        if (w.workType != 1) addToDrive(up.uid, w);
        LocalBackend.log("upload stored: " + w.name + " (" + w.size + " bytes) as courseware " + w.id + (w.workType == 1 ? " (homework)" : ""));
        JsonObject r = new JsonObject();
        r.addProperty("coursewareId", w.id);
        r.addProperty("fileName", w.name);
        r.addProperty("fileType", w.fileType);
        r.addProperty("resourceUrl", w.url);
        r.addProperty("imgId", w.id);
        JsonObject header = new JsonObject();
        header.addProperty("status", 200);
        header.addProperty("msg", "");
        JsonObject all = new JsonObject();
        all.add("responseHeader", header);
        all.add("response", r);
        return all;
    }

    /** Converts a PDF's pages to PNG images (PDFBox), stored beside it. */
    private List<String> pages(long owner, String name, byte[] pdf) {
        List<String> urls = new ArrayList<>();
        try (PDDocument d = Loader.loadPDF(pdf)) {
            PDFRenderer r = new PDFRenderer(d);
            for (int i = 0; i < d.getNumberOfPages(); i++) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(r.renderImageWithDPI(i, 72), "png", png);
                urls.add(b.url() + b.putFile(owner, name + "-" + (i + 1) + ".png", "image/png", png.toByteArray()));
            }
        } catch (IOException e) {
            LocalBackend.log("no pages from " + name + ": " + e);
        }
        return urls;
    }

    static String mime(String ext) {
        switch (ext.toLowerCase()) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "pdf": return "application/pdf";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "txt": return "text/plain";
            default: return "application/octet-stream";
        }
    }

    private static String etag(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", x));
            return sb.append('"').toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Reply ossError(int status, String code, String message) {
        Reply r = new Reply();
        r.status = status;
        r.body = ("<Error><Code>" + code + "</Code><Message>" + message + "</Message><RequestId>local</RequestId></Error>")
                .getBytes(StandardCharsets.UTF_8);
        return r;
    }
}
