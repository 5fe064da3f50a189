package com.velmetra.backend;

import com.google.gson.JsonObject;

import java.util.concurrent.ThreadPoolExecutor;

/** Lets tests read what the backend stand-in stored. */
public final class Probe {

    private Probe() {
    }

    public static JsonObject user(BackendServer server, long id) {
        synchronized (server.db) {
            return server.db.user(id);
        }
    }

    /** A copy of a stored record of a table, or null. */
    public static JsonObject get(BackendServer server, String table, long id) {
        synchronized (server.db) {
            JsonObject o = server.db.t(table).get(id);
            return o == null ? null : o.deepCopy();
        }
    }

    /** How many requests the stand-in has answered, or -1 while it is answering one. */
    public static long answered(BackendServer server) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) server.pool;
        return pool.getActiveCount() > 0 ? -1 : pool.getCompletedTaskCount();
    }
}
