package com.velmetra.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Lets the project tests put records into the stand-in and read them back. */
public final class ProjectProbe {

    private ProjectProbe() {
    }

    /** Stores a record given as JSON in a table and returns it with its new id. */
    public static JsonObject put(BackendServer server, String table, String json) {
        synchronized (server.db) {
            return server.db.t(table).add(JsonParser.parseString(json).getAsJsonObject());
        }
    }

    /** The first stored record of a table whose field has the given value, or null. */
    public static JsonObject find(BackendServer server, String table, String field, String value) {
        synchronized (server.db) {
            JsonObject o = server.db.t(table).first(x -> {
                JsonElement e = x.get(field);
                return e != null && e.isJsonPrimitive() && value.equals(e.getAsString());
            });
            return o == null ? null : o.deepCopy();
        }
    }
}
