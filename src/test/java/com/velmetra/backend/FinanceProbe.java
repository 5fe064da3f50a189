package com.velmetra.backend;

import com.google.gson.JsonObject;

import java.util.List;

/** Lets the finance and work-time tests read the rows that the backend stand-in stored. */
public final class FinanceProbe {

    private FinanceProbe() {
    }

    public static List<JsonObject> rows(BackendServer server, String table) {
        synchronized (server.db) {
            return server.db.t(table).all();
        }
    }
}
