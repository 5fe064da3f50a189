package com.velmetra.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Lets the document, BIM and device tests put records into the stand-in and read them back. */
public final class DocProbe {

    private DocProbe() {
    }

    /** Stores a record given as JSON in a table and returns its new id. */
    public static int put(BackendServer server, String table, String json) {
        synchronized (server.db) {
            return (int) Db.l(server.db.t(table).add(JsonParser.parseString(json).getAsJsonObject()), "id");
        }
    }

    /** A copy of the last stored record of a table whose field has the given text, or null. */
    public static JsonObject find(BackendServer server, String table, String field, String value) {
        synchronized (server.db) {
            JsonObject found = null;
            for (JsonObject o : server.db.t(table).all()) {
                if (value.equals(Db.s(o, field))) {
                    found = o.deepCopy();
                }
            }
            return found;
        }
    }
}
