package com.velmetra.backend;

import com.google.gson.JsonObject;

/** Lets tests read what the backend stand-in stored. */
public final class Probe {

    private Probe() {
    }

    public static JsonObject user(BackendServer server, long id) {
        synchronized (server.db) {
            return server.db.user(id);
        }
    }
}
