/*
 * Stand-in backend (see BackendServer): the in-memory tables of JSON records, the seed loading from
 * backend-data.json, and the shared JSON, filter, sort, page, user and message helpers.
 */
package com.velmetra.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

class Db {

    /** One table: records by id, in insertion order, with its own id sequence. */
    static class Table {
        final Map<Long, JsonObject> rows = new LinkedHashMap<>();
        long seq;

        JsonObject get(long id) {
            return rows.get(id);
        }

        JsonObject add(JsonObject o) {
            long id = l(o, "id");
            if (id <= 0 || rows.containsKey(id)) {
                id = ++seq;
            }
            seq = Math.max(seq, id);
            o.addProperty("id", id);
            rows.put(id, o);
            return o;
        }

        void del(long id) {
            rows.remove(id);
        }

        List<JsonObject> all() {
            return new ArrayList<>(rows.values());
        }

        List<JsonObject> where(Predicate<JsonObject> p) {
            return rows.values().stream().filter(p).collect(Collectors.toList());
        }

        JsonObject first(Predicate<JsonObject> p) {
            return rows.values().stream().filter(p).findFirst().orElse(null);
        }
    }

    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern MINUTES = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}");
    private static final Pattern DIGITS = Pattern.compile("-?\\d{1,18}");
    private static final Set<String> IGNORED = new HashSet<>(Arrays.asList("page", "size", "sort", "pageNumber",
            "agent", "forbid", "showParticipant", "taskVo.showParticipant", "opened", "om", "im", "hideUpdatetask",
            "bimSuccess"));
    /** Client-only or per-user fields that are never stored. */
    private static final String[] CLIENT_ONLY = {"isChose", "isTop", "related", "favorite", "favoriteId", "collect"};

    final BackendServer server;
    private final Map<String, Table> tables = new HashMap<>();
    private final Map<String, Integer> serials = new HashMap<>();

    Db(BackendServer server) {
        this.server = server;
        load();
    }

    Table t(String name) {
        return tables.computeIfAbsent(name, k -> new Table());
    }

    long nextId(String seqName) {
        return ++t(seqName).seq;
    }

    // ---- seed ----

    private void load() {
        try {
            InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json");
            Path file = Paths.get("stubs/server/resources/backend-data.json");
            if (in == null && Files.exists(file)) {
                in = Files.newInputStream(file);
            }
            if (in == null) {
                throw new IllegalStateException("backend-data.json is neither on the class path nor in stubs/server/resources");
            }
            JsonObject root;
            try (InputStreamReader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(rd).getAsJsonObject();
            }
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (e.getKey().startsWith("_")) {
                    continue;
                }
                Table t = t(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    t.add(norm(row.deepCopy()).getAsJsonObject());
                }
            }
            Table items = t("panel_item");
            for (JsonObject p : t("project_panel").all()) {
                for (String k : new String[]{"status", "tags"}) {
                    for (JsonElement c : arr(p, k)) {
                        items.seq = Math.max(items.seq, l(c.getAsJsonObject(), "id"));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend-data.json could not be read", e);
        }
    }

    /** Writes the update package(s) named by the version rows, and the devices' pictures, into the file folder. */
    void seedFiles() throws Exception {
        for (JsonObject v : t("version").all()) {
            Path p = BackendServer.FILE_DIR.resolve(s(v, "versionname"));
            if (!Files.exists(p)) {
                Files.write(p, ("XiaoYang update package " + s(v, "versionname") + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        for (JsonObject d : t("device").all()) {
            for (String k : new String[]{"drawings", "infos"}) {
                for (JsonElement pic : arr(d, k)) {
                    Path p = BackendServer.FILE_DIR.resolve(s(pic.getAsJsonObject(), "key"));
                    if (!Files.exists(p)) {
                        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
                        image.setRGB(0, 0, 0xC0C0C0);
                        ImageIO.write(image, "png", p.toFile());
                    }
                }
            }
        }
    }

    // ---- JSON helpers ----

    static long toLong(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    static String sv(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (!e.isJsonPrimitive()) {
            return e.toString();
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) {
            double d = p.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
        }
        return p.getAsString();
    }

    static String s(JsonObject o, String k) {
        return o == null ? null : sv(o.get(k));
    }

    static long l(JsonObject o, String k) {
        return o == null ? 0 : toLong(sv(o.get(k)));
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String k) {
        return "true".equals(s(o, k));
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The array at k, or a new empty (unattached) one. */
    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static boolean has(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull();
    }

    /** Ids of an array of numbers, numeric strings or objects with an id (0s dropped, no repeats). */
    static List<Long> ids(JsonElement e) {
        Set<Long> out = new LinkedHashSet<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                long id = x.isJsonObject() ? l(x.getAsJsonObject(), "id") : toLong(sv(x));
                if (id > 0) {
                    out.add(id);
                }
            }
        }
        return new ArrayList<>(out);
    }

    static JsonArray idArray(List<Long> ids) {
        JsonArray a = new JsonArray();
        ids.forEach(a::add);
        return a;
    }

    static void lists(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!has(o, k) || !o.get(k).isJsonArray()) {
                o.add(k, new JsonArray());
            }
        }
    }

    static void strs(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!has(o, k)) {
                o.addProperty(k, "");
            }
        }
    }

    /**
     * Normalises an incoming body: numeric-string ids become numbers, empty ids go, and times
     * given to the minute get their seconds.
     */
    static JsonElement norm(JsonElement e) {
        if (e == null) {
            return null;
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, norm(a.get(i)));
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                JsonElement v = o.get(k);
                boolean idKey = k.equals("id") || k.endsWith("Id");
                if (idKey && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    String sv = v.getAsString().trim();
                    if (sv.isEmpty()) {
                        o.remove(k);
                        continue;
                    }
                    if (DIGITS.matcher(sv).matches()) {
                        o.addProperty(k, Long.parseLong(sv));
                        continue;
                    }
                }
                o.add(k, norm(v));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && MINUTES.matcher(e.getAsString()).matches()) {
            return new JsonPrimitive(e.getAsString() + ":00");
        }
        return e;
    }

    // ---- time ----

    static String now() {
        return LocalDateTime.now().format(TS);
    }

    static LocalDateTime time(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        try {
            if (s.length() == 10) {
                return LocalDate.parse(s).atStartOfDay();
            }
            if (s.length() == 16) {
                s = s + ":00";
            }
            return LocalDateTime.parse(s.substring(0, 19), TS);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Approval serial numbers such as LV20240501001. */
    String serial(String prefix) {
        String day = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        int n = serials.merge(prefix + day, 1, Integer::sum);
        return prefix + day + String.format("%03d", n);
    }

    // ---- store ----

    /**
     * POST as upsert: without a known id a new record is made, with one the stored record is
     * overlaid by every non-null field of the body. Returns the stored record.
     */
    JsonObject upsert(String table, JsonObject body, String... drop) {
        Table t = t(table);
        JsonObject old = t.get(l(body, "id"));
        JsonObject rec = old == null ? new JsonObject() : old.deepCopy();
        Set<String> skip = new HashSet<>(Arrays.asList(drop));
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getValue().isJsonNull() && !skip.contains(e.getKey()) && !e.getKey().equals("id")) {
                rec.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        for (String k : CLIENT_ONLY) {
            rec.remove(k);
        }
        if (old == null) {
            return t.add(rec);
        }
        rec.addProperty("id", l(old, "id"));
        t.rows.put(l(old, "id"), rec);
        return rec;
    }

    /** Value at a dotted path; "project.x" falls back to the record's project. */
    JsonElement path(JsonObject o, String p) {
        JsonElement cur = o;
        for (String seg : p.split("\\.")) {
            if (cur == null || !cur.isJsonObject()) {
                return null;
            }
            JsonObject co = cur.getAsJsonObject();
            cur = co.get(seg);
            if (cur == null && seg.equals("project")) {
                cur = project(l(co, "projectId"));
            }
        }
        return cur;
    }

    private static boolean matches(JsonElement e, String v) {
        String s = sv(e);
        if (s == null) {
            return "false".equals(v);
        }
        if (s.equals(v)) {
            return true;
        }
        try {
            return Double.parseDouble(s) == Double.parseDouble(v);
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Generic query filter: each query key not handled by the caller is an equality match on that
     * (dotted) field; name and title are substring matches; statuses is any-of (comma lists).
     */
    List<JsonObject> filter(List<JsonObject> list, BackendServer.Req r, String... handled) {
        Set<String> skip = new HashSet<>(Arrays.asList(handled));
        List<JsonObject> out = new ArrayList<>(list);
        for (Map.Entry<String, List<String>> q : r.q.entrySet()) {
            String key = q.getKey();
            if (IGNORED.contains(key) || skip.contains(key)) {
                continue;
            }
            if (key.equals("statuses")) {
                Set<String> any = new HashSet<>();
                for (String v : q.getValue()) {
                    for (String x : v.split(",")) {
                        if (!x.trim().isEmpty()) {
                            any.add(x.trim());
                        }
                    }
                }
                if (!any.isEmpty()) {
                    out.removeIf(o -> !any.contains(s(o, "status")));
                }
                continue;
            }
            for (String v : q.getValue()) {
                if (v == null || v.isEmpty()) {
                    continue;
                }
                if (key.equals("name") || key.equals("title")) {
                    String low = v.toLowerCase();
                    out.removeIf(o -> s(o, key) == null || !s(o, key).toLowerCase().contains(low));
                } else {
                    out.removeIf(o -> !matches(path(o, key), v));
                }
            }
        }
        return out;
    }

    private static int cmp(JsonElement a, JsonElement b) {
        String x = sv(a);
        String y = sv(b);
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : 1) : -1;
        }
        try {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException e) {
            return x.compareTo(y);
        }
    }

    /** Spring-style sort: repeated "field,dir" keys (first is primary); default def, then id desc. */
    void sort(List<JsonObject> list, BackendServer.Req r, String def) {
        List<String> sorts = r.q.containsKey("sort") ? r.q.get("sort") : new ArrayList<>();
        if (sorts.isEmpty() && def != null) {
            sorts = Arrays.asList(def);
        }
        Comparator<JsonObject> c = null;
        for (String s : sorts) {
            String[] p = s.split(",");
            String field = p[0].trim();
            boolean desc = p.length > 1 && p[1].trim().equalsIgnoreCase("desc");
            Comparator<JsonObject> one = (a, b) -> {
                JsonElement x = path(a, field);
                JsonElement y = path(b, field);
                if (sv(x) == null || sv(y) == null) {
                    return cmp(x, y);
                }
                return desc ? cmp(y, x) : cmp(x, y);
            };
            c = c == null ? one : c.thenComparing(one);
        }
        Comparator<JsonObject> byId = (a, b) -> Long.compare(l(b, "id"), l(a, "id"));
        list.sort(c == null ? byId : c.thenComparing(byId));
    }

    /** A Spring-style page of the list; page is 0-based and echoed back as number. */
    static JsonObject page(List<JsonObject> all, BackendServer.Req r, int defSize) {
        int page = (int) Math.max(0, r.ql("page"));
        int size = r.q("size") == null ? defSize : (int) r.ql("size");
        if (size <= 0) {
            size = defSize;
        }
        int total = all.size();
        int pages = (total + size - 1) / size;
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(total, (page + 1) * size); i++) {
            content.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.add("content", content);
        p.addProperty("totalPages", pages);
        p.addProperty("totalElements", total);
        p.addProperty("number", page);
        p.addProperty("numberOfElements", content.size());
        p.addProperty("size", size);
        p.addProperty("first", page == 0);
        p.addProperty("last", page >= pages - 1);
        p.add("sort", new JsonArray());
        return p;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    // ---- users and projects ----

    JsonObject user(long id) {
        return t("user").get(id);
    }

    String userName(long id) {
        JsonObject u = user(id);
        return u == null ? "用户" + id : s(u, "name");
    }

    /** A user as UserInfo: never the password or push device. */
    JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("pwd");
        lists(v, "purviews", "roles");
        strs(v, "pic"); // no avatar yet: "" (the app posts the avatar as an event, which must not be null)
        return v;
    }

    /** A user as Project.ParticipantsBean. */
    JsonObject pb(long id) {
        JsonObject u = user(id);
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("name", u == null ? "用户" + id : s(u, "name"));
        if (u != null) {
            for (String k : new String[]{"pic", "mobile", "email", "roleId", "roleName"}) {
                if (has(u, k)) {
                    p.add(k, u.get(k));
                }
            }
            if (has(u, "mobile")) {
                p.add("phone", u.get("mobile"));
            }
            p.add("purviews", arr(u, "purviews"));
        } else {
            p.add("purviews", new JsonArray());
        }
        return p;
    }

    JsonArray pbs(JsonElement list) {
        JsonArray a = new JsonArray();
        for (long id : ids(list)) {
            a.add(pb(id));
        }
        return a;
    }

    JsonArray pbs(List<Long> ids) {
        return pbs(idArray(ids));
    }

    JsonObject project(long id) {
        return t("project").get(id);
    }

    boolean member(JsonObject p, long uid) {
        return p != null && (l(p, "builderId") == uid || ids(p.get("participants")).contains(uid));
    }

    String projectName(long id) {
        JsonObject p = project(id);
        return p == null ? null : s(p, "name");
    }

    // ---- messages ----

    /** Sends a message to a user: approvals show the approval icon, the rest the actor's avatar. */
    void notify(long to, String type, long entityId, String content, JsonObject actor) {
        if (to <= 0 || user(to) == null) {
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("userId", to);
        m.addProperty("type", type);
        m.addProperty("entityId", entityId);
        m.addProperty("content", content);
        m.addProperty("time", now());
        m.addProperty("read", false);
        if (type.startsWith("approve")) {
            m.addProperty("picType", "approve");
        } else if (actor == null) {
            m.addProperty("picType", "system");
        } else {
            m.addProperty("picType", "user");
            if (has(actor, "pic")) {
                m.add("operatorPic", actor.get("pic"));
            }
        }
        t("message").add(m);
    }
}
