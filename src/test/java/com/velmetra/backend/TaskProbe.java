package com.velmetra.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

/** Lets the board and task tests put fixtures into the backend stand-in and read what it stored. */
public final class TaskProbe {

    private TaskProbe() {
    }

    /** Stores a record (JSON text) in a table and returns it with its new id. */
    public static JsonObject add(BackendServer server, String table, String json) {
        synchronized (server.db) {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            for (String k : new String[]{"status", "tags"}) {
                if (o.has(k) && "project_panel".equals(table)) {
                    for (com.google.gson.JsonElement e : o.getAsJsonArray(k)) {
                        e.getAsJsonObject().addProperty("id", server.db.nextId("panel_item"));
                    }
                }
            }
            return server.db.t(table).add(o).deepCopy();
        }
    }

    /** The rows of a table whose field has the value (compared as text). */
    public static JsonArray where(BackendServer server, String table, String field, Object value) {
        synchronized (server.db) {
            JsonArray a = new JsonArray();
            List<JsonObject> rows = server.db.t(table).where(o -> String.valueOf(value).equals(Db.sv(o.get(field))));
            rows.forEach(o -> a.add(o.deepCopy()));
            return a;
        }
    }

    /** Stores a file as an upload would and returns the link that the stand-in hands out for it. */
    public static String file(BackendServer server, String name, byte[] data) throws Exception {
        return server.saveFile(name, data).get("url").getAsString();
    }

    /** Sets one field (JSON text) of a stored record. */
    public static void set(BackendServer server, String table, long id, String field, String json) {
        synchronized (server.db) {
            server.db.t(table).get(id).add(field, JsonParser.parseString(json));
        }
    }
}
