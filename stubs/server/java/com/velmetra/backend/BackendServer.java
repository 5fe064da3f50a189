/*
 * Stand-in for the app's backend server (the service behind net/ApiService). It runs on the JDK's
 * own HTTP server on 127.0.0.1, keeps its data in memory (seeded from backend-data.json) and answers
 * with the envelope, paging, session cookie and bare replies that the app expects.
 */
package com.velmetra.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** A handler answers with an envelope (ok/...), a bare JSON value, or a {@link Raw} body. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A business error: HTTP 200 with code != 0 and the text in both errorMsg and message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(String msg) {
            this(1, msg);
        }

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Raw bytes (file download). */
    static class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private static class Route {
        String method;
        String[] segs;
        boolean open;
        Handler h;
    }

    /** One request: query and form parameters (repeatable), JSON body, path variables, session user. */
    public static class Req {
        public String method;
        public String path;
        public final Map<String, List<String>> q = new LinkedHashMap<>();
        public final Map<String, String> pv = new HashMap<>();
        public JsonElement body;
        public String fileName;
        public byte[] fileData;
        public JsonObject me;
        String setCookie;
        String sid;

        public String q(String k) {
            List<String> v = q.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public long ql(String k) {
            return Db.toLong(q(k));
        }

        public long id() {
            return Db.toLong(pv.get("id"));
        }

        public long pl(String k) {
            return Db.toLong(pv.get(k));
        }

        public JsonObject obj() {
            if (body == null || !body.isJsonObject()) {
                throw new Fail("请求内容不能为空");
            }
            return body.getAsJsonObject();
        }

        public JsonArray arr() {
            return body != null && body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        }

        public long meId() {
            return me == null ? 0 : Db.l(me, "id");
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Path FILE_DIR = Paths.get(System.getProperty("java.io.tmpdir"), "velmetra-backend-files-" + System.getProperty("user.name"));
    static final SecureRandom RND = new SecureRandom();

    final Db db;
    private final HttpServer http;
    private HttpServer fileHttp;
    private boolean noPort80;
    final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        Files.createDirectories(FILE_DIR);
        db = new Db(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        UserApi.register(this);
        ProjectApi.register(this);
        TaskApi.register(this);
        ScheduleApi.register(this);
        DocApi.register(this);
        ApprovalApi.register(this);
        FinanceApi.register(this);
        WorkTimeApi.register(this);
        MessageApi.register(this);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            s.ensureFilePort();
            s.db.seedFiles();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        if (fileHttp != null) {
            fileHttp.stop(0);
        }
        pool.shutdownNow();
    }

    /** The code that user/sms made last for this phone number (there is no real SMS here). */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    // ---- file links: the app splits them on ':' so they must carry no port (port 80) ----

    /**
     * Uploaded files live in one shared temp folder, so whichever stand-in holds port 80 on this
     * machine can serve any of them. This instance takes port 80 when it is free.
     */
    synchronized void ensureFilePort() {
        if (port() == 80 || fileHttp != null) {
            return;
        }
        try {
            HttpServer f = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
            f.setExecutor(pool);
            f.createContext("/files/", this::serve);
            f.start();
            fileHttp = f;
        } catch (IOException e) {
            // held by another stand-in (links stay port-less), or not allowed at all
            noPort80 = String.valueOf(e.getMessage()).contains("denied");
        }
    }

    /** Port-less file links, unless this machine lets no one take port 80. */
    String fileBase() {
        return noPort80 ? baseUrl() + "files/" : "http://127.0.0.1/files/";
    }

    JsonObject saveFile(String name, byte[] data) throws Exception {
        ensureFilePort();
        String ext = "";
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0) {
            ext = name.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
        }
        String key = Long.toHexString(RND.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime()) + ext;
        Files.write(FILE_DIR.resolve(key), data);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            md5.append(String.format("%02x", b));
        }
        JsonObject f = new JsonObject();
        f.addProperty("url", fileBase() + key);
        f.addProperty("size", String.valueOf(data.length));
        f.addProperty("oriname", name);
        f.addProperty("eTag", md5.toString());
        return f;
    }

    // ---- routing ----

    void get(String p, Handler h) {
        add("GET", p, false, h);
    }

    void post(String p, Handler h) {
        add("POST", p, false, h);
    }

    void del(String p, Handler h) {
        add("DELETE", p, false, h);
    }

    void open(String m, String p, Handler h) {
        add(m, p, true, h);
    }

    private void add(String m, String p, boolean open, Handler h) {
        Route r = new Route();
        r.method = m;
        r.segs = p.split("/");
        r.open = open;
        r.h = h;
        routes.add(r);
    }

    private Route find(String method, String[] segs, Map<String, String> pv) {
        Route best = null;
        int bestScore = -1;
        Map<String, String> bestVars = null;
        for (Route r : routes) {
            if (!r.method.equals(method) || r.segs.length != segs.length) {
                continue;
            }
            Map<String, String> vars = new HashMap<>();
            int score = 0;
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String s = r.segs[i];
                if (s.startsWith("{")) {
                    vars.put(s.substring(1, s.length() - 1), segs[i]);
                } else if (s.equals(segs[i])) {
                    score++;
                } else {
                    ok = false;
                }
            }
            if (ok && score > bestScore) {
                best = r;
                bestScore = score;
                bestVars = vars;
            }
        }
        if (bestVars != null) {
            pv.putAll(bestVars);
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            r.path = path;
            if (path.startsWith("files/") && r.method.equals("GET")) {
                out = readFile(path.substring(6));
                if (out == null) {
                    status = 404;
                    out = error(404, "文件不存在");
                }
            } else {
                parse(ex, r);
                Route route = find(r.method, path.split("/"), r.pv);
                if (route == null) {
                    status = 404;
                    out = error(404, "接口不存在: " + r.method + " /" + path);
                } else {
                    synchronized (db) {
                        r.me = sessionUser(ex, r);
                        if (r.me == null && !route.open) {
                            out = error(502, "请登录");
                        } else {
                            out = route.h.handle(r);
                            if (r.setCookie != null) {
                                ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
                            }
                        }
                    }
                }
            }
        } catch (Fail f) {
            out = error(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = error(500, "服务器错误: " + e);
        }
        byte[] bytes;
        String type;
        if (out instanceof Raw) {
            bytes = ((Raw) out).bytes;
            type = ((Raw) out).type;
        } else {
            bytes = GSON.toJson(out == null ? JsonNull.INSTANCE : out).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Raw readFile(String key) throws IOException {
        if (key.isEmpty() || key.contains("/") || key.contains("..")) {
            return null;
        }
        Path p = FILE_DIR.resolve(key);
        if (!Files.isRegularFile(p)) {
            return null;
        }
        String type = key.endsWith(".apk") ? "application/vnd.android.package-archive" : URLConnection.guessContentTypeFromName(key);
        return new Raw(Files.readAllBytes(p), type == null ? "application/octet-stream" : type);
    }

    private void parse(HttpExchange ex, Req r) throws IOException {
        addParams(r.q, ex.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length == 0) {
            return;
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct.toLowerCase();
        if (ct.startsWith("multipart/")) {
            parseMultipart(r, body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (ct.contains("x-www-form-urlencoded")) {
            addParams(r.q, new String(body, StandardCharsets.UTF_8));
        } else {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (!s.isEmpty()) {
                r.body = Db.norm(JsonParser.parseString(s));
            }
        }
    }

    private static void addParams(Map<String, List<String>> m, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** Keeps the part named "file" (its file name and bytes); the part's own Content-Type is ignored. */
    private static void parseMultipart(Req r, byte[] body, String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw new Fail("上传格式错误");
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = headerParam(head, "name");
            String file = headerParam(head, "filename");
            if (file != null && (r.fileData == null || "file".equals(name))) {
                r.fileName = file;
                r.fileData = data;
            } else if (name != null && file == null) {
                r.q.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) {
                    return p.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- sessions ----

    private JsonObject sessionUser(HttpExchange ex, Req r) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String c : cookies) {
            for (String part : c.split("[;,]")) {
                part = part.trim();
                if (part.startsWith("SESSION=")) {
                    Long uid = sessions.get(part.substring(8));
                    if (uid != null) {
                        JsonObject u = db.t("user").get(uid);
                        if (u != null && !Db.b(u, "forbid")) {
                            r.sid = part.substring(8);
                            return u;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Opens a session for the user; the cookie goes out with this request's reply. */
    void login(Req r, JsonObject user) {
        String sid = Long.toHexString(RND.nextLong() & Long.MAX_VALUE) + Long.toHexString(RND.nextLong() & Long.MAX_VALUE);
        sessions.put(sid, Db.l(user, "id"));
        r.setCookie = "SESSION=" + sid + "; Path=/; HttpOnly";
    }

    /** Drops the session that sent this request. */
    void logout(Req r) {
        if (r.sid != null) {
            sessions.remove(r.sid);
        }
    }

    // ---- envelope ----

    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.addProperty("success", true);
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", msg);
        o.addProperty("errorMsg", msg);
        o.addProperty("success", false);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }
}
